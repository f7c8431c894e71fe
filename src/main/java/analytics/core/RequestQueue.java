/*
 * Abstract type with no members, handed out by Countly.getRequestQueue, which returns null when
 * not initialized.
 */
package analytics.core;

public abstract class RequestQueue {
}
