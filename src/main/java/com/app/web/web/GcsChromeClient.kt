/*
 * Plain WebChromeClient without its own file picking: JS dialogs, progress and title go to the
 * hooks in WebConfig, and popup windows get one pooled BaseWebView. File chooser requests go to
 * the platform default.
 */
package com.app.web.web

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.app.web.WebConfig

open class GcsChromeClient() : WebChromeClient() {

    /**
     * Pooled view serving the latest popup; it is released when the window closes or before the
     * next popup replaces it.
     */
    private var acquireWebView: BaseWebView? = null

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        WebViewPool.getInstance().release(acquireWebView)
    }

    override fun onCreateWindow(
        webView: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        // Releasing first means only the newest popup view stays held by this client.
        WebViewPool.getInstance().release(acquireWebView)

        // 使用WebView池获取新WebView
        acquireWebView = WebViewPool.getInstance().acquire(webView.context)
        // The popup view cancels every navigation; when openNewWindowInSameView() is true, the URL
        // is loaded in the opening view instead.
        acquireWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (WebConfig.openNewWindowInSameView()) {
                    webView.loadUrl(request?.url.toString())
                }
                return true
            }
        }
        (resultMsg?.obj as WebView.WebViewTransport).webView = acquireWebView
        resultMsg?.sendToTarget()
        return true
    }

    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: android.webkit.JsResult
    ): Boolean {
        // With no callback set in WebConfig, false lets WebView show its own dialog; the same
        // holds for confirm and prompt.
        return WebConfig.chromeClientCallback()?.onJsAlert(view, url, message, result) ?: false
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: android.webkit.JsResult
    ): Boolean {
        return WebConfig.chromeClientCallback()?.onJsConfirm(view, url, message, result) ?: false
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: android.webkit.JsPromptResult
    ): Boolean {
        return WebConfig.chromeClientCallback()?.onJsPrompt(view, url, message, defaultValue, result) ?: false
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        WebConfig.progressState().value = newProgress
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null titles are ignored, so the previous title in WebConfig stays.
        title?.let {
            WebConfig.titleState().value = title
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The base WebChromeClient returns false, so this client shows no picker for the page's
        // file input.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
