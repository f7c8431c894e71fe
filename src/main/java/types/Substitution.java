/*
 * Cursor is a static nested class, so a Cursor needs no enclosing Substitution instance.
 */
package types;

/**
 * The substitution state that Store hands out a Cursor of; both declare nothing.
 */
public abstract class Substitution {
    public abstract static class Cursor {
    }
}
