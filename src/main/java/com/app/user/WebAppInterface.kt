/*
 * Exposes methods to the page's JavaScript. Each non-null message passed to chiefBridge is handed
 * to onBridgeMessage in a coroutine on scope, together with the WebView, h5Type, navigator, nav
 * controller and scope; a null message is dropped.
 */
package com.app.user

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.app.base.Nav3Controller
import com.google.accompanist.web.WebViewNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException

class WebAppInterface(
    private val webView: WebView?,
    private val h5Type: String,
    private val webViewNavigator: WebViewNavigator,
    private val navController: Nav3Controller,
    private val scope: CoroutineScope,
) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun chiefBridge(message: String?) {
        message?.let {
            // Bridge calls arrive on the JavaBridge thread; toasts and navigation need the main one.
            scope.launch { onBridgeMessage(webView,h5Type,it,webViewNavigator,navController, scope) }
        }

    }

    @JavascriptInterface
    fun nativeShare(title: String?, text: String?, url: String?) {
    }

}
