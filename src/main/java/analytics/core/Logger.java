/*
 * Logging helper that counts warnings and errors and gates output on the ready flag of the Countly
 * singleton. Error and warning calls raise their counter before the gate, so the counts grow even
 * while logging is off, while debug and info calls return at once when it is off. Every enabled
 * path ends in printLog, which appends the stack trace text of any cause to the message.
 */
package analytics.core;

import android.util.Log;

public class Logger {
    public int warningCount = 0;
    public int errorCount = 0;

    public enum LogLevel {
        Verbose,
        Debug,
        Info,
        Warning,
        Error
    }

    /**
     * Reads the singleton through getInstance, so calling this creates the Countly instance if it
     * does not exist yet.
     */
    public boolean isLoggingEnabled()
    {
        if (Countly.getInstance().isReady()) {
            return true;
        }

        return false;
    }
    public void incrementErrorCount() {
        errorCount++;
    }
    public void incrementWarningCount() {
        warningCount++;
    }
    public void logDebug(String message) {
        if (!isLoggingEnabled()) {
            return;
        }
        Countly.getInstance().isReady();
        printLog(message, null, LogLevel.Debug);
    }
    public void logInfo(String message) {
        if (!isLoggingEnabled()) {
            return;
        }
        Countly.getInstance().isReady();
        printLog(message, null, LogLevel.Info);
    }
    public void logError(String message) {
        logErrorWithCause(message, null);
    }
    public void logWarning(String message) {
        logWarningWithCause(message, null);
    }
    /**
     * The warning counter is raised before the enabled check, so warningCount counts every call,
     * not just the printed ones.
     */
    public void logWarningWithCause(String message, Throwable throwable) {
        incrementWarningCount();
        if (!isLoggingEnabled()) {
            return;
        }
        Countly.getInstance().isReady();
        printLog(message, null, LogLevel.Warning);

    }

    /**
     * Like the warning path, errorCount is raised before the enabled check and so counts every
     * call.
     */
    public void logErrorWithCause(String message, Throwable throwable) {
        incrementErrorCount();
        if (!isLoggingEnabled()) {
            return;
        }
        Countly.getInstance().isReady();
        printLog(message, throwable, LogLevel.Error);

    }
    public final void printLog(String msg,Throwable e, LogLevel level) {
        try {
            // A null message becomes empty so that appending a stack trace does not produce the
            // literal text null in front of it.
            if (msg == null) {
                msg = "";
            }
            if (e != null) {
                // Log.getStackTraceString renders the throwable and its causes as text, which is
                // appended straight after the message.
                msg += Log.getStackTraceString(e);
            }

        }
        catch (Exception ex){
            ex.toString();
        }
    }

}
