/*
 * Keeps a small stack of reusable BaseWebView instances behind a lazily created singleton. Each
 * view wraps a MutableContextWrapper, so acquire can point it at the caller's context, and release
 * can repoint it to the application context before pooling. acquire installs fresh chrome and web
 * clients each time. In acquire and release, one lock guards the stack, and release keeps at most
 * maxSize views, destroying the rest.
 */
package com.app.web.web

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import java.util.Stack

class WebViewPool private constructor() {
    private val sPool = Stack<BaseWebView>()
    private val lock = ByteArray(0)
    private var maxSize = 1

    // 获取或创建缓存池实例
    companion object {
        private const val TAG = "WebViewPool"
        @Volatile
        private var instance: WebViewPool? = null

        fun getOrCreate(): WebViewPool {
            // Double-checked locking: the volatile field lets later calls skip synchronization
            // once the instance exists.
            return instance ?: synchronized(this) {
                instance ?: WebViewPool().also { instance = it }
            }
        }

        fun getInstance() = getOrCreate()
    }

    fun acquire(context: Context): BaseWebView {
        synchronized(lock) {
            // 优先从缓存池取
            val webView = if (sPool.isNotEmpty()) {
                sPool.pop()
            } else {
                BaseWebView(MutableContextWrapper(context))
            }
            (webView.context as MutableContextWrapper).baseContext = context
            webView.webChromeClient = GcsChromeClient()
            webView.webViewClient = AppWebClient(webView)
            return webView
        }
    }

    fun prefill(context: Context, initSize:Int) {
        for (i in 0 until initSize) {
            val webView = BaseWebView(MutableContextWrapper(context))
            webView.webChromeClient = GcsChromeClient()
            webView.webViewClient = AppWebClient(webView)
            sPool.push(webView)
        }
    }

    // 释放 WebView 到缓存池
    fun release(baseWebView: WebView?) {
        if (baseWebView is BaseWebView) {
            baseWebView.resetState()
            if (baseWebView.context is MutableContextWrapper) {
                (baseWebView.context as MutableContextWrapper).baseContext = baseWebView.context.applicationContext
                synchronized(lock) {
                    if (sPool.size < maxSize) {
                        sPool.push(baseWebView)
                    } else {
                        baseWebView.destroy()
                    }
                }
            } else {
                baseWebView.destroy()
            }
        }
    }
}
