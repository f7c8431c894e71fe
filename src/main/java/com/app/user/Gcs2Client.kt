/*
 * Serves as the WebView client for an embedded page. It pins the origin of the first page it sees,
 * and on each resource load from that origin it writes language, theme, token, client code and
 * quote color into the page's localStorage through evaluateJavascript. Requests are first offered
 * to interceptCacheable. Navigations to URLs containing ".pdf" are posted on the event bus to the
 * app's own WebView screen, and true is returned so the current WebView does not load them.
 */
package com.app.user

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.LocaleUtils
import com.app.ui.AppSetting
import com.app.ui.nav.HomeScreen
import com.app.ui.utils.web.WebType
import com.app.web.web.interceptCacheable
import com.google.accompanist.web.AccompanistWebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Gcs2Client(private val themeMode: String, private val scope: CoroutineScope) : AccompanistWebViewClient() {
    /**
     * Set once, from the first page origin seen, and compared on every later resource load;
     * nothing resets it.
     */
    private var trustedOrigin: String? = null

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Uses the host page's URL rather than the resource url, so resources from any host still
        // lead to injection while the page itself stays on the pinned origin.
        val pageOrigin = view?.url?.let { pageOriginOf(it) } ?: return
        if (trustedOrigin == null) trustedOrigin = pageOrigin
        if (pageOrigin != trustedOrigin) return
        val token = LocalUserUtils.getToken()
        val clientCode = LocalUserUtils.getAppUser().value?.clientCode ?: ""
        // Picks one of the two color codes from the stockColor setting, read fresh on every load.
        val isOrange = if (AppSetting.stockColor.value) "RDGU" else "RUGD"
        val script = """
                        window.localStorage.setItem('language', '${LocaleUtils.detectLocale().languageId}');
                        window.localStorage.setItem('isDarkMode', '$themeMode');
                        window.localStorage.setItem('accessToken', '${token.value}');
                        window.localStorage.setItem('clientCode', '$clientCode');
                        window.localStorage.setItem('quoteColor', '$isOrange');
                        window.localStorage.setItem('channel', 'chiefbao_android');
        """.trimIndent()

        view?.evaluateJavascript(script, null)
    }

    private fun pageOriginOf(url: String): String? {
        val uri = Uri.parse(url)
        // A URL without an authority, such as a relative or opaque one, yields null and so skips
        // injection.
        val authority = uri.authority ?: return null
        return "${uri.scheme}://$authority"
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (view != null && request != null) interceptCacheable(view, request)?.let { return it }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        return if (url != null) {
            shouldOverrideUrlLoading(view, url.toString())
        } else super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // 当 WebView 尝试加载 PDF 文件时
        url?.let {
            if (it.contains(".pdf")){
                scope.launch {
                    // 通过事件总线导航到内置 WebView 页面打开 PDF 链接
                    Bus.getBus("activity_navigate").post(HomeScreen.WebViewCompose(it, it, WebType.Other.type).route)
                }
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
