/*
 * Five log levels in declaration order; all() returns a new array each call.
 */
package app.log;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone;

    public static LogLevel[] all() {
        return new LogLevel[]{LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone};
    }
}
