/*
 * Wraps the Magnifier.Builder constructor, which exists only on Android Q and later.
 */
package chart.data;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierFactory {
    public static Magnifier.Builder create(View anchor) {
        return new Magnifier.Builder(anchor);
    }
}
