/*
 * A WebView that reports itself as a text editor, so Android can show the soft keyboard for input
 * inside it.
 */
package analytics.core;

import android.content.Context;
import android.webkit.WebView;

public class CountlyWebView extends WebView {
    public CountlyWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
