/*
 * Holds process-wide analytics state in one lazily created instance reached through getInstance,
 * and routes Android lifecycle callbacks (activity start and stop, configuration changes) to
 * internal handlers. Each public callback first checks the initialized flag, then the
 * autoCallbacks flag, and logs and returns if either blocks it, so manual calls are dropped while
 * autoCallbacks is set. activityCount tracks how many activities are open between matching start
 * and stop calls. The Logger held here reads back the ready flag of this same singleton to decide
 * whether to log.
 */
package analytics.core;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class Countly {
    /**
     * Static, so it is captured once when this class is first loaded, which can be before
     * getInstance builds the instance.
     */
    public static long launchTime = System.currentTimeMillis();
    public final String sdkVersion = "24.7.3";
    public final String sdkName = "java-native-android";
    public final int maxKeyLength = 128;
    public final int maxValueLength = 256;
    public final int maxSegmentationValues = 100;
    public final int maxBreadcrumbs = 100;
    public final int sessionUpdateInterval = 30;
    public final int maxStackTraceLines = 200;
    public final int maxUserPropertyCount = 50;

    public int maxEventsPerRequest = 100;
    public String userAgentVersion = sdkVersion;
    public String userAgentName = sdkName;
    public long lastUpdateTime = 0;
    public boolean viewTrackingEnabled;
    public boolean trackingEnabled;
    public boolean crashReportingEnabled;


    public Logger logger = new Logger();
    public List configListeners = new ArrayList();

    public String deviceId = null;

    public PushProvider userProperties = null;
    /**
     * Raised by onStartInternal and lowered by onStopInternal; onStopInternal refuses to lower it
     * below zero.
     */
    public int activityCount;
    public boolean sessionStarted = false;
    public boolean autoCallbacks = false;
    public boolean ready;
    public boolean initialized = false;
    public boolean sessionEnabled = false;
    /**
     * Holder idiom: the JVM initializes this nested class, and so the instance, only on first
     * access, and class initialization is thread-safe, so getInstance needs no lock of its own.
     */
    public abstract static class SingletonHolder {
        public static final Countly instance = new Countly();
    }

    
    public PropertyMap propertyMap = new PropertyMap();
    /**
     * A single-thread scheduler runs its scheduled work one task at a time, in order, on one
     * background thread.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static Countly getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * When the instance is not initialized this logs an error and returns null, so callers must
     * handle a null result.
     */
    public Events getEvents()
    {
        if (isInitialized()) {
            // throws a NullPointerException
            throw null;
        }
        logger.logError("Countly.sharedInstance().init must be called before accessing events");
        return null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return ready;
    }

    public enum PushProvider {
        FCM,
        HMS
    }

    /**
     * Synchronized on the instance, so lifecycle calls from different threads run one at a time.
     * The initialized check comes before the autoCallbacks check, so an uninitialized instance
     * logs the init error even when autoCallbacks is set.
     */
    public synchronized void onConfigurationChanged(Configuration newConfiguration)
    {
        if (!isInitialized()) {
            logger.logError("init must be called before onConfigurationChanged");
            return;
        }

        if (autoCallbacks) {
            logger.logWarning("Manual calls to 'onConfigurationChanged' will be ignored since the application class ir provided. SDK will handle these callbacks automatically");
            return;
        }

        onConfigurationChangedInternal(newConfiguration);
    }

    /**
     * Synchronized like its caller; the monitor is reentrant, so the nested call from
     * onConfigurationChanged on the same thread does not block.
     */
    public synchronized void onConfigurationChangedInternal(Configuration newConfiguration) {
        logger.logInfo("Calling [onConfigurationChangedInternal]");


        Iterator iterator = configListeners.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw null;
        }
    }

    /**
     * Same guard order as onConfigurationChanged: initialized first, then autoCallbacks, and only
     * then is the internal handler called.
     */
    public synchronized void onStart(Activity activityState)
    {
        if (!isInitialized()) {
            logger.logError("init must be called before onStart");
            return;
        }

        if (autoCallbacks) {
            logger.logWarning("Manual calls to 'onStart' will be ignored since the application class ir provided. SDK will handle these callbacks automatically");
            return;
        }

        onStartInternal(activityState);
    }

    /**
     * Not synchronized itself; when reached through onStart, the activityCount update runs under
     * the instance lock that onStart holds.
     */
    public void onStartInternal(Activity activityState) {
        // The activity name is built only when logging is enabled, so the reflection and string
        // work is skipped otherwise; a null activity is logged as placeholder text instead of
        // failing.
        if (logger.isLoggingEnabled()) {
            String activityName = "NULL ACTIVITY PROVIDED";
            if (activityState != null) {
                activityName = activityState.getClass().getSimpleName();
            }
            // Logs the count change before it happens, e.g. with one activity open the text reads
            // [1] -> [2].
            logger.logDebug("Countly onStartInternal called, name:[" + activityName + "], [" + this.activityCount + "] -> [" + (this.activityCount + 1) + "] activities now open");
        }
        activityCount++;

        // both paths throw a NullPointerException
        if (activityCount == 1) {
            throw null;
        }
        throw null;
    }

    public synchronized void onStop()
    {
        if (!isInitialized()) {
            logger.logError("init must be called before onStop");
            return;
        }

        if (autoCallbacks) {
            logger.logWarning("Manual calls to 'onStart' will be ignored since the application class ir provided. SDK will handle these callbacks automatically");
            return;
        }

        onStopInternal();
    }

    /**
     * Not synchronized itself; when called from onStop, the instance lock held by onStop covers
     * the activityCount update.
     */
    public void onStopInternal() {
        logger.logDebug("Countly onStopInternal called, [" + this.activityCount + "] -> [" + (this.activityCount - 1) + "] activities now open");

        // A stop with no matching start is logged and ignored, so the count stays at zero rather
        // than going negative; e.g. onStop with no prior onStart leaves activityCount at 0.
        if (activityCount == 0) {
            logger.logError("must call onStart before onStop");

            return;
        }
        activityCount--;
        // both paths throw a NullPointerException
        if (activityCount == 0) {
            throw null;
        }
        throw null;
    }

    /**
     * Same contract as getEvents: when not initialized, an error is logged and null is returned.
     */
    public RequestQueue getRequestQueue() {
        if (isInitialized()) {
            // throws a NullPointerException
            throw null;
        }
        logger.logError("Countly.sharedInstance().init must be called before accessing request queue");
        
        return null;
    }
    public ScheduledFuture updateTask = null;

}
