package com.app.user

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.getAppString
import com.app.main.AppRun
import com.app.main.ui.MainActivity
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.OptionalScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.utils.web.WebType
import com.app.web.WebConfig
import com.app.web.web.getCachePath
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The in-app web page (I1), its JS bridge (I2), session script (I3), H5 destinations (I4) and cache (I5), from the app's start. */
@RunWith(AndroidJUnit4::class)
class WebPageTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun start(intent: Intent? = null) = app.launch(intent).also {
        app.settle(800)
        if (compose.onAllNodesWithText("Later").fetchSemanticsNodes().isNotEmpty()) click("Later")
    }

    private fun click(text: String) {
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        app.settle(600)
    }

    /** A page handed to the app's navigation, as a page's link does (Gcs2Client posts it). */
    private fun open(url: String, type: WebType = WebType.Other) {
        runBlocking { Bus.getBus<String>("activity_navigate").post(HomeScreen.WebViewCompose(url, "", type.type).route) }
        app.settle(800)
    }

    private fun ActivityScenario<MainActivity>.webView(): WebView {
        compose.waitForIdle()
        val found = mutableListOf<WebView>()
        fun find(v: View) { if (v is WebView) found += v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { find(g.getChildAt(it)) } } }
        onActivity { find(it.window.decorView) }
        return found.last()
    }

    private fun ActivityScenario<MainActivity>.send(json: String) {
        (shadowOf(webView()).getJavascriptInterface("android") as WebAppInterface).chiefBridge(json)
        app.settle(600)
    }

    private fun ActivityScenario<MainActivity>.back() {
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.settle(600)
    }

    private fun get(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aboutTermsOpensTermsPageWithItsTitleAndUrl() {
        app.login("97100006")
        start(Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?route=app_user_settingMain"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).use {
            click("About")
            assertEquals(UserScreen.About::class.java.name, app.route(it))
            click("Terms of service")
            assertEquals(HomeScreen.WebViewCompose::class.java.name, app.route(it))
            compose.onAllNodesWithText(getAppString(WebType.Terms.titleRes())).onFirst().assertExists()
            val web = shadowOf(it.webView())
            assertEquals(WebType.Terms.webUrl(), web.lastLoadedUrl)
            assertEquals(emptyMap<String, String>(), web.lastAdditionalHttpHeaders)
        }
    }

    @Test
    fun bridgeMessagesToastNavigateCloseAndLogOut() {
        app.login("97100004")
        start().use {
            open(WebType.Ipo.webUrl(), WebType.Ipo)
            it.send("""{"type":"showToast","payload":[{"text":"Saved"}]}""")
            app.until { ShadowToast.getTextOfLatestToast() == "Saved" }
            it.send("""{"type":"toTrade","payload":[{"symbol":"700","exchange":"HK"}]}""")
            app.until { app.route(it) == TradeScreen.Trade::class.java.name }
            it.back()
            it.send("""{"type":"toAccountDetail","payload":[{"accountNo":"A-1","accountType":"M"}]}""")
            app.until { app.route(it) == HomeScreen.AccountDetail::class.java.name }
            it.back()
            it.send("""{"type":"toClose"}""")
            assertEquals(OptionalScreen.Main::class.java.name, app.route(it))

            open(WebType.Ipo.webUrl(), WebType.Ipo)
            it.send("""{"type":"Rount_Login"}""")
            app.until { !LocalUserUtils.isLogin() && app.route(it) == UserScreen.Login::class.java.name }
        }
    }

    @Test
    fun clientWritesSessionToLocalStorageAndOpensPdfLinksThroughTheViewer() {
        app.login("97100005")
        start().use {
            open(WebType.CashMoney.webUrl(), WebType.CashMoney)
            val view = it.webView()
            val client = shadowOf(view).webViewClient as Gcs2Client
            client.onLoadResource(view, WebType.CashMoney.webUrl())
            val script = shadowOf(view).lastEvaluatedJavascript
            val clientCode = LocalUserUtils.appUser.value!!.clientCode
            assertTrue(script, script.contains("setItem('language', '${LocaleUtils.detectLocale().languageId}')"))
            assertTrue(script, script.contains("setItem('isDarkMode', 'N')"))
            assertTrue(script, script.contains("setItem('accessToken', '${LocalUserUtils.token.value}')"))
            assertTrue(script, script.contains("setItem('clientCode', '$clientCode')") && clientCode.isNotEmpty())

            assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/statement?id=7&name=r.pdf"))
            app.until { it.webView() != view }
            assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=http%3A%2F%2F127.0.0.1%2Fstatement%3Fid%3D7%26name%3Dr.pdf",
                shadowOf(it.webView()).lastLoadedUrl)
        }
    }

    @Test
    fun cacheableResourceKeepsItsServersOriginAndIsServedFromDiskOnSecondLoad() {
        val h5 = MockWebServer().apply {
            enqueue(MockResponse().setHeader("Content-Type", "application/javascript").setHeader("Access-Control-Allow-Origin", "https://h5.example.com")
                .setBody("window.ready=1"))
            start()
        }
        WebConfig.setCacheDir(File(System.getProperty("java.io.tmpdir"), "web_cache_" + System.nanoTime()).path)
        WebConfig.setCacheHosts(mapOf(h5.url("/").toString() to WebConfig.CacheHostBean(false, listOf(".js"))))
        try {
            start().use {
                open(h5.url("/index.html").toString())
                val view = it.webView()
                val client = shadowOf(view).webViewClient as Gcs2Client
                val url = h5.url("/static/app.js").toString()

                val first = client.shouldInterceptRequest(view, get(url))!!
                assertEquals("window.ready=1", first.data.readBytes().decodeToString())
                // the server's origin restriction is handed on, not widened
                assertEquals("https://h5.example.com", first.responseHeaders["Access-Control-Allow-Origin"])
                app.until { File(getCachePath(url)).isFile }
                val second = client.shouldInterceptRequest(view, get(url))!!
                assertEquals("window.ready=1", second.data.readBytes().decodeToString())
                assertEquals("application/javascript", second.mimeType)
                assertEquals(1, h5.requestCount)
            }
        } finally {
            WebConfig.setCacheHosts(null)
            WebConfig.setCacheDir(null)
            h5.shutdown()
        }
    }
}
