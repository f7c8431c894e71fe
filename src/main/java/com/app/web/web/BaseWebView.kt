package com.app.web.web

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Pooled WebView: follows the lifecycle of the screen that shows it and is cleared before it goes
 * back to the pool.
 */
open class BaseWebView(context: Context) : WebView(context), DefaultLifecycleObserver {

    private var lifecycleOwner: LifecycleOwner? = null

    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = owner
        owner?.lifecycle?.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        setLifecycleOwner(null)
    }

    fun resetState() {
        setLifecycleOwner(null)
        stopLoading()
        removeJavascriptInterface("android")
        (parent as? ViewGroup)?.removeView(this)
        loadUrl("about:blank")
        clearHistory()
    }
}
