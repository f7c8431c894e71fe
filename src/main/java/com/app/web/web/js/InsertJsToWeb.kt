/*
 * Stores a nullable WebView that callers can set or clear.
 */
package com.app.web.web.js

import android.webkit.WebView

open class InsertJsToWeb{
    private var webView: WebView? = null

    fun setWebView(webView: WebView?) {
        this.webView = webView
    }

}
