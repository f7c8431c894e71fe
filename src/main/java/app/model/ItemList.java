/*
 * A raw ArrayList that also implements MemberList. The typed methods (containsMember,
 * indexOfMember, lastIndexOfMember, removeMember, count) do the work on the superclass, and the
 * Object overrides accept only Member arguments, answering false or -1 for anything else without
 * searching.
 */
package app.model;

import java.util.ArrayList;

public final class ItemList extends ArrayList implements MemberList {
    public ItemList(int capacity) {
        super(capacity);
    }

    public boolean containsMember(Member item) {
        return super.contains(item);
    }

    @Override
    public final boolean contains(Object o) {
        if(((o instanceof Member))) {
            return this.containsMember(((Member)o));
        }
        return false;
    }

    /**
     * Calls super.size() rather than size(), because size() is overridden to call count() and
     * would recurse forever; the other typed methods call super for the same reason.
     */
    public int count() {
        return super.size();
    }

    public int indexOfMember(Member item) {
        return super.indexOf(item);
    }

    public int lastIndexOfMember(Member item) {
        return super.lastIndexOf(item);
    }

    public boolean removeMember(Member item) {
        return super.remove(item);
    }

    @Override
    public final int indexOf(Object o) {
        if(((o instanceof Member))) {
            return this.indexOfMember(((Member)o));
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if(((o instanceof Member))) {
            return this.lastIndexOfMember(((Member)o));
        }
        return -1;
    }

    @Override
    public final boolean remove(Object o) {
        if(((o instanceof Member))) {
            return this.removeMember(((Member)o));
        }
        return false;
    }

    @Override
    public final int size() {
        return this.count();
    }
}
