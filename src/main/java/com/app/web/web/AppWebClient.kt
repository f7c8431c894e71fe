package com.app.web.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.Request

/**
 * A cacheable GET goes through [interceptRequest] (disk cache first, then OkHttp); anything else
 * is left to the WebView.
 */
fun interceptCacheable(view: WebView, request: WebResourceRequest): WebResourceResponse? {
    if (!request.method.equals("GET", true) || !isCacheable(request.url.toString())) return null
    return interceptRequest(view, Request.Builder(), request)
}

open class AppWebClient(private val webView: WebView) : WebViewClient() {
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        request ?: return null
        return interceptCacheable(view ?: webView, request) ?: super.shouldInterceptRequest(view, request)
    }
}
