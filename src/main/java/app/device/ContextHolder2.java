package app.device;

import android.content.Context;

/**
 * Holds the Context passed in at construction.
 */
public final class ContextHolder2 {
    public final Context appContext;

    public ContextHolder2(Context context) {
        this.appContext = context;
    }
}
