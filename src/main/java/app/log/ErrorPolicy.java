/*
 * Two error-handling policies; all() builds a new array on every call.
 */
package app.log;

public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover;

    public static ErrorPolicy[] all() {
        return new ErrorPolicy[]{OnErrorDiscard, OnErrorRecover};
    }
}
