/*
 * Callback deciding whether it takes over a URL loaded in a WebView; extends Serializable, so
 * implementations can be serialized.
 */
package analytics.core;

import android.webkit.WebView;

import java.io.Serializable;

public interface UrlHandler extends Serializable {
    boolean shouldHandleUrl(String url, WebView webView);
}
