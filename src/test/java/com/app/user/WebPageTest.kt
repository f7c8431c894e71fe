package com.app.user

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import com.app.base.Nav3Controller
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.AppActivityManager
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.getAppString
import com.app.main.AppWatcherInstaller
import com.app.main.StandIn
import com.app.main.ui.homeGraph
import com.app.net.RetrofitFactory
import com.app.net.repository.SSORepository
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.AppTheme
import com.app.ui.utils.web.WebType
import com.app.user.account.setting.vm.AboutVM
import com.app.web.WebConfig
import com.app.web.web.getCachePath
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The in-app web page (I1), its JS bridge (I2), session script (I3), H5 destinations (I4) and cache (I5), on homeGraph's entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPageTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val nav = Nav3Controller()
    private lateinit var activity: FragmentActivity

    @Before
    fun startUp() {
        if (RetrofitFactory.interceptor.isEmpty()) Robolectric.setupContentProvider(AppWatcherInstaller::class.java)
        StandIn.pointApp()
        nav.navigate(HomeScreen.PositionHelper)
    }

    /** What MainActivity and MainNav3UI do around homeGraph; keys of other graphs show nothing. */
    private fun show(): WebView {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppActivityManager.setFragmentActivity(activity)
        activity.setContent {
            AppTheme(false) {
                NavDisplay(nav.backStack, onBack = { nav.back() },
                    entryProvider = entryProvider<NavKey>(fallback = { NavEntry(it) {} }) { homeGraph(nav) })
            }
        }
        return webView()
    }

    private fun webView(): WebView {
        compose.waitForIdle()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(done())
    }

    private fun send(json: String) = (shadowOf(webView()).getJavascriptInterface("android") as WebAppInterface).chiefBridge(json)

    private fun get(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageLoadsPdfThroughViewerWithUrlEncoded() {
        val pdf = "http://127.0.0.1/statement?id=7&name=r.pdf"
        HomeScreen.openWebView(nav, pdf, "Statement", WebType.StatementRecords)
        val loaded = shadowOf(show()).lastLoadedUrl
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=http%3A%2F%2F127.0.0.1%2Fstatement%3Fid%3D7%26name%3Dr.pdf", loaded)
        assertEquals(pdf, Uri.parse(loaded).getQueryParameter("file"))
    }

    @Test
    fun aboutTermsOpensTermsPageWithItsTitleAndUrl() {
        AboutVM().apply { bindNavController(nav) }.event.termsEvent()
        val web = shadowOf(show())
        compose.onNodeWithText(getAppString(WebType.Terms.titleRes())).assertExists()
        assertEquals(WebType.Terms.webUrl(), web.lastLoadedUrl)
        assertEquals(emptyMap<String, String>(), web.lastAdditionalHttpHeaders)
    }

    @Test
    fun bridgeMessagesToastLogOutNavigateAndClose() {
        LocalUserUtils.setToken("t-1", Long.MAX_VALUE, "r-1")
        HomeScreen.openWebView(nav, WebType.Ipo.webUrl(), "IPO", WebType.Ipo)
        show()
        send("""{"type":"showToast","payload":[{"text":"Saved"}]}""")
        waitFor { ShadowToast.getTextOfLatestToast() == "Saved" }

        val loggedOut = CoroutineScope(Dispatchers.Default).async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5_000) { Bus.getBus<String>("LOGIN_OUT").events.first() } }
        send("""{"type":"Rount_Login"}""")
        waitFor { !LocalUserUtils.isLogin() }
        runBlocking { loggedOut.await() }

        send("""{"type":"toTrade","payload":[{"symbol":"700","exchange":"HK"}]}""")
        waitFor { nav.currentRoute() == TradeScreen.Trade("HK", "700") }
        nav.back()
        send("""{"type":"toAccountDetail","payload":[{"accountNo":"A-1","accountType":"M"}]}""")
        waitFor { nav.currentRoute() == HomeScreen.AccountDetail("A-1", "M") }
        nav.back()
        send("""{"type":"toClose"}""")
        waitFor { nav.currentRoute() == HomeScreen.PositionHelper }
    }

    @Test
    fun clientWritesSessionToLocalStorageAndOpensPdfLinksAsPages() {
        StandIn.server.addUser("96789012", "Secret123")
        val token = runBlocking { SSORepository.loginWithPassword("96789012", "Secret123", emptyMap()) }.getOrThrow().token
        LocalUserUtils.setToken(token.accessToken, token.accessTokenExpire, token.refreshToken)
        val user = runBlocking { SSORepository.getUserInfo().getOrThrow().also { LocalUserUtils.setAppUserBean(it) } }
        HomeScreen.openWebView(nav, WebType.CashMoney.webUrl(), "", WebType.CashMoney)
        val view = show()
        val client = shadowOf(view).webViewClient as Gcs2Client

        client.onLoadResource(view, WebType.CashMoney.webUrl())
        val script = shadowOf(view).lastEvaluatedJavascript
        assertTrue(script, script.contains("setItem('language', '${LocaleUtils.detectLocale().languageId}')"))
        assertTrue(script, script.contains("setItem('isDarkMode', 'N')"))
        assertTrue(script, script.contains("setItem('accessToken', '${token.accessToken}')"))
        assertTrue(script, script.contains("setItem('clientCode', '${user.clientCode}')") && user.clientCode.isNotEmpty())

        val pdf = "http://127.0.0.1/docs/terms.pdf"
        val posted = CoroutineScope(Dispatchers.Default).async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5_000) { Bus.getBus<String>("activity_navigate").events.first() } }
        assertTrue(client.shouldOverrideUrlLoading(view, pdf))
        waitFor { posted.isCompleted }
        nav.handleActivityNavigate(runBlocking { posted.await() })
        assertEquals(HomeScreen.WebViewCompose(pdf, pdf, WebType.Other.type), nav.currentRoute())
    }

    @Test
    fun cacheableResourceIsServedFromDiskOnSecondLoad() {
        val h5 = MockWebServer().apply {
            enqueue(MockResponse().setHeader("Content-Type", "application/javascript").setBody("window.ready=1"))
            start()
        }
        WebConfig.setCacheDir(File(System.getProperty("java.io.tmpdir"), "web_cache_" + System.nanoTime()).path)
        WebConfig.setCacheHosts(mapOf(h5.url("/").toString() to WebConfig.CacheHostBean(false, listOf(".js"))))
        try {
            HomeScreen.openWebView(nav, h5.url("/index.html").toString(), "", WebType.Other)
            val view = show()
            val client = shadowOf(view).webViewClient as Gcs2Client
            val url = h5.url("/static/app.js").toString()

            val first = client.shouldInterceptRequest(view, get(url))!!
            assertEquals("window.ready=1", first.data.readBytes().decodeToString())
            waitFor { File(getCachePath(url)).isFile }
            val second = client.shouldInterceptRequest(view, get(url))!!
            assertEquals("window.ready=1", second.data.readBytes().decodeToString())
            assertEquals("application/javascript", second.mimeType)
            assertEquals(1, h5.requestCount)
        } finally {
            WebConfig.setCacheHosts(null)
            WebConfig.setCacheDir(null)
            h5.shutdown()
        }
    }
}
