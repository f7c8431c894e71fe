/*
 * Subclasses decide what data() returns; callers get the value only as an Object.
 */
package app.device;

/**
 * A piece of collected device data; data() gives the value it holds.
 */
public abstract class CollectedData {
    public abstract Object data();
}
