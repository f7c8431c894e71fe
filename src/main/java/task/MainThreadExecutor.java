/*
 * Executor that posts each runnable to the main thread's Looper through a Handler, so it runs
 * later on the UI thread rather than on the caller's thread.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler = new app.looper.MainHandler(Looper.getMainLooper());

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
