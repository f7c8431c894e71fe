/*
 * Static pass-throughs to android.os.Trace; calls must pair up on one thread.
 */
package app.tracing;

import android.os.Trace;

public abstract class Trace2 {
    public static void endSection() {
        Trace.endSection();
    }

    public static void beginSection(String s) {
        Trace.beginSection(s);
    }
}
