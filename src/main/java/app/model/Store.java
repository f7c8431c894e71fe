/*
 * Declares the query contract over the model types: boolean tests on Element, Link, Node, Relation
 * and Pair2 values, getters that navigate between them, counts and lists, and four methods
 * (withFlag, withMode, setFlag, setLevel) that take a value plus a setting and return a value of
 * the same kind. ReadyStore adds isReady on top. No behavior lives here; every answer comes from
 * the implementing class.
 */
package app.model;

import java.util.Collection;
import java.util.List;

import types.Substitution;

/**
 * Comparable resolves to the same-package app.model.Comparable, not java.lang.Comparable, so
 * implementers supply isSameAs(Link, Link) and no compareTo.
 */
public interface Store extends Comparable {
    Set2 getFirstGroup(Element item);

    List listBetween(Link link, Node node);

    boolean hasLink(Node first, Node second);

    boolean isTerminal(Element item);

    boolean isLeafOf(Element item);

    Element unionOf(Collection c);

    Member getFirstItem(Element item);

    /**
     * getItemAt and sizeOf take a MemberList, the interface that ItemList implements alongside
     * ArrayList.
     */
    Member getItemAt(MemberList list, int index);

    Member getSubItem(SubNode subNode);

    List listChildren(Node node);

    Slot getFirstLink(Node node);

    Link getLinkOf(Element item);

    Link getLastLink(Element item);

    boolean isRoot(Element item);

    boolean isLinked(Link link);

    Level getLevel(Relation relation);

    boolean isOpen(Link link);

    boolean isPaired(Pair2 pair2);

    List listPairs(Element item);

    Member getMemberAt(Element item, int index);

    boolean isSealed(Node node);

    SubNode getSubNode(Relation relation);

    List listOf(Slot slot);

    /**
     * withFlag and withMode mirror setFlag and setLevel but work on Element rather than Link.
     */
    Element withFlag(Element item, boolean z);

    MemberList getSetOf(Link link);

    boolean isRelated(Relation relation);

    boolean isEmptyItem(Element item);

    Pair2 getPair(Link link);

    Node getNodeOf(Link link);

    Pair2 getPairOf(Item item);

    Link getLinkFor(Element item);

    Member getItemFor(Link link, int index);

    boolean isCovered(Link link);

    Slot getOutput(Node node, int index);

    Link getLinkFrom(Set2 set2);

    Target getTarget(Member item);

    Link setFlag(Link link, boolean z);

    boolean isMember(Member item);

    boolean isExhausted(Node node);

    Link getLinkTo(Set2 set2);

    boolean isPresent(Element item);

    Relation getRelatedOf(Pair2 pair2);

    boolean isAllowed(Element item);

    Element getIdOf(Member item);

    boolean isVisible(Element item);

    boolean isFixed(Element item);

    Substitution.Cursor getCursor(Link link);

    boolean isKnown(Node node);

    Node getNodeFor(Element item);

    Collection collect(Node node);

    boolean isReachable(Node node);

    int countOf(Node node);

    boolean isMapped(Relation relation);

    boolean isComplete(Element item);

    int sizeOf(MemberList list);

    boolean isEnabled(Element item);

    Element withMode(Element item, boolean z);

    Link setLevel(Link link, Level level);

    Relation getRelationOf(Link link);

    Element getKeyOf(Relation relation);

    Target getTargetOf(Slot slot);

    boolean isEmptyNode(Node node);

    boolean isOrdered(Link link);

    boolean isTagged(Link link);

    boolean isLocked(Element item);

    boolean isMarked(Node node);

    Element getValueOf(Element item);

    boolean isNested(Node node);

    boolean isDirty(Link link);

    Group getViewOf(Set2 set2);

    boolean isEditable(Element item);

    int indexOfNode(Element item);

    boolean matches(Slot slot, Node node);

    Collection listFor(Link link);

    Item getEntryOf(Link link);
}
