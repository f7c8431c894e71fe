package app.model;

/**
 * A marker type of the model: Store's methods take and return it; it declares nothing.
 */
public interface Element {
}
