/*
 * Handler bound to the given looper; mainLooper always holds the main looper, whichever looper was
 * passed.
 */
package app.looper;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
    public final Looper mainLooper;

    public MainHandler(Looper looper) {
        super(looper);
        this.mainLooper = Looper.getMainLooper();
    }
}
