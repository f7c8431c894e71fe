package com.app.web

import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.app.main.LocalApplication
import com.app.ui.utils.web.H5Url
import java.io.File
import okhttp3.OkHttpClient

/**
 * Settings shared by the web clients, the WebView pool and the offline resource cache.
 */
object WebConfig {

    class CacheHostBean(val isCacheAll: Boolean = false, val cacheType: List<String> = emptyList())

    interface ChromeClientCallback {
        fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean
        fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean
        fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean
    }

    fun interface OnReceivedError {
        fun onReceivedError(url: String, webView: WebView, code: Int, message: String?, e: Exception?): WebResourceResponse?
    }

    private val STATIC_TYPES = listOf(".js", ".css", ".png", ".jpg", ".jpeg", ".gif", ".svg", ".webp", ".woff", ".woff2", ".ttf")

    private var openNewWindowInSameView = true
    private var chromeClientCallback: ChromeClientCallback? = null
    private var onReceivedError: OnReceivedError? = null
    private val progress = mutableIntStateOf(0)
    private val title = mutableStateOf("")
    private var cacheDir: String? = null
    private var cacheHosts: Map<String, CacheHostBean>? = null
    private var cacheMaxAge = 7 * 24 * 3600
    private var okHttpClient: OkHttpClient? = null

    fun openNewWindowInSameView() = openNewWindowInSameView
    fun setOpenNewWindowInSameView(same: Boolean) { openNewWindowInSameView = same }

    fun chromeClientCallback() = chromeClientCallback
    fun setChromeClientCallback(callback: ChromeClientCallback?) { chromeClientCallback = callback }

    fun getOnReceivedError() = onReceivedError
    fun setOnReceivedError(callback: OnReceivedError?) { onReceivedError = callback }

    fun progressState(): MutableState<Int> = progress
    fun titleState(): MutableState<String> = title

    fun getCacheDir(): String =
        cacheDir ?: (LocalApplication.context().cacheDir.absolutePath + File.separator + "web_cache")
    fun setCacheDir(dir: String?) { cacheDir = dir }

    /**
     * URL prefix to what is cached under it; by default the static resources of the H5 hosts.
     */
    fun getCacheHosts(): Map<String, CacheHostBean> = cacheHosts ?: listOf(
        H5Url.baseUrl, H5Url.ipoUrl, H5Url.cashMoneyTypeUrl, H5Url.termsUrl, H5Url.chatUrl
    ).mapNotNull { hostOf(it) }.associateWith { CacheHostBean(false, STATIC_TYPES) }
    fun setCacheHosts(hosts: Map<String, CacheHostBean>?) { cacheHosts = hosts }

    fun getCacheMaxAge() = cacheMaxAge
    fun setCacheMaxAge(seconds: Int) { cacheMaxAge = seconds }

    fun getOkHttpClient(): OkHttpClient = okHttpClient ?: OkHttpClient().also { okHttpClient = it }
    fun setOkHttpClient(client: OkHttpClient?) { okHttpClient = client }

    private fun hostOf(url: String): String? =
        Regex("^(https?://[^/?#]+)").find(url)?.groupValues?.get(1)?.let { "$it/" }
}
