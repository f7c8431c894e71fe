/*
 * A WebViewClient that lets a list of UrlHandler objects claim navigations.
 * shouldOverrideUrlLoading passes the request URL to the handlers in insertion order and stops at
 * the first that returns true, which tells the WebView not to load that URL itself. Both
 * shouldInterceptRequest overloads return null, so resource loading proceeds as normal.
 */
package analytics.core;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class UrlInterceptorClient extends WebViewClient {
    public final List urlHandlers = new ArrayList<>();

    /**
     * Appends after handlers already added; a handler added twice stays in the list twice and is
     * asked twice.
     */
    public void addUrlHandlers(List handlers) {
        urlHandlers.addAll(handlers);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // The raw list is cast on iteration, so an element that is not a UrlHandler fails here
        // with ClassCastException.
        for (UrlHandler handler : (List<UrlHandler>) urlHandlers) {
            if (handler.shouldHandleUrl(url, view)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
