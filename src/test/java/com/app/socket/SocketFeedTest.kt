/*
 * Drives SocketManage's quote and order-push sockets against StandIn.server, with a user logged in
 * so the sockets carry that user's token. Results arrive asynchronously. Tests either poll with
 * waitFor, which idles Robolectric's main looper between checks, or await the first Bus event in
 * coroutines started before connecting. The server's feeds send a frame to a token's sockets and
 * return how many sockets got it, which also serves as a count of open push sockets. Every socket
 * is closed after each test, so the next test starts with none.
 */
package com.app.socket

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.TopTipsBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.main.AppRun
import com.app.main.AppWatcherInstaller
import com.app.main.StandIn
import com.app.net.RetrofitFactory
import com.app.net.api.quote.response.StockSnap
import com.app.net.repository.SSORepository
import com.app.socket.bean.SubscribeType
import com.app.socket.websocket.RetryStrategy
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The quote feed (J7) and the order push feed (J8) through SocketManage against the stand-in. */
@RunWith(AndroidJUnit4::class)
class SocketFeedTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    private val server get() = StandIn.server

    @Before
    fun startUp() {
        if (RetrofitFactory.interceptor.isEmpty()) Robolectric.setupContentProvider(AppWatcherInstaller::class.java)
        StandIn.pointApp()
    }

    @After
    fun closeSockets() = SocketManage.closeAllSockets()

    /**
     * Registers the account, logs in and stores the token. It returns the access token, which the
     * server's feeds use to find this user's sockets.
     */
    private fun loginAs(account: String): String {
        server.addUser(account, "Secret123")
        val token = runBlocking { SSORepository.loginWithPassword(account, "Secret123", emptyMap()) }.getOrThrow().token
        LocalUserUtils.setToken(token.accessToken, token.accessTokenExpire, token.refreshToken)
        return token.accessToken
    }

    /**
     * Polls done about every 50 ms until millis have passed, idling the main looper before each
     * check so posted callbacks run. A final check after the deadline catches a change made during
     * the last sleep.
     */
    private fun waitFor(millis: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    @Test
    fun quoteSubscriptionFillsRealtimeCache() {
        loginAs("94567890")
        SocketManage.connect()
        val hk700 = StockSnap(s = "700", e = "301")
        SocketManage.subscribe(SubscribeType.Realtime(hk700, listOf(hk700.iSymbolId)))

        // a pushed frame carries sendTime (the REST snapshot does not) and the stand-in's price
        val live = waitFor(8_000) {
            // compareTo is used instead of equals because BigDecimal equals also compares scale.
            // With equals, "380.20" and "380.200" would count as different.
            val bean = SocketManage.realtimeHK[hk700.subscribeCode]
            bean != null && bean.sendTime > 0 &&
                BigDecimal(bean.c).compareTo(server.market.find("700", "HK")!!.price) == 0
        }
        assertTrue("no realtime frame for ${hk700.subscribeCode}: ${SocketManage.realtimeHK[hk700.subscribeCode]}", live)
    }

    @Test
    fun orderPushRefreshesOrdersAndShowsTopTip() = runBlocking {
        val token = loginAs("95678901")
        // UNDISPATCHED runs the collector at once up to its first suspension. It is therefore
        // subscribed to the bus before connect() can deliver the push.
        val refreshed = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            withTimeout(8_000) { Bus.getBus<Any>("refreshOrder").events.first() }
        }
        val tip = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            withTimeout(8_000) { Bus.getBus<Any>("TopTipsBean").events.first() as TopTipsBean }
        }
        SocketManage.connect()
        val fill = """{"OrderNo":"O1001","Exchange":"HK","Symbol":"700","Side":"B","OrderQty":"300","CumQty":"100",""" +
            """"LeavesQty":"200","FillQty":"100","ExecutedPrice":"380.200","SName":"TENCENT"}"""
        // orderChanged returns how many push sockets got the frame. Polling until it is above zero
        // waits for the socket to open and sends the fill once it is.
        assertTrue("push socket never opened", waitFor(5_000) { server.feeds.orderChanged(token, fill) > 0 })

        // The refreshOrder bus carries "PUSH_ORD" for a pushed order change.
        assertEquals("PUSH_ORD", refreshed.await())
        val shown = tip.await()
        assertTrue(shown.isSuccess)
        assertTrue(shown.route, shown.route.orEmpty().contains("O1001"))
        // the partial-fill tip names the filled and the remaining quantity
        assertTrue(shown.content, shown.content.contains("100 shares") && shown.content.contains("200 shares"))
    }

    @Test
    fun aFillPushWithoutItsOrderIsDroppedAndTheNextOneStillShows() = runBlocking {
        val token = loginAs("95678902")
        // Exceptions thrown on threads without their own handler are collected here instead of
        // ending the run. The last assertion can then show that the empty push crashed nothing.
        // The previous handler is restored in finally.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val tip = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
                withTimeout(8_000) { Bus.getBus<Any>("TopTipsBean").events.first() as TopTipsBean }
            }
            SocketManage.connect()
            // The empty body is a fill without its order. It probes for the open socket, and it
            // must be dropped without a tip, so the first tip seen belongs to O1002.
            assertTrue("push socket never opened", waitFor(5_000) { server.feeds.orderChanged(token, "") > 0 })
            server.feeds.orderChanged(token, """{"OrderNo":"O1002","Exchange":"HK","Symbol":"700","Side":"B","OrderQty":"100",""" +
                """"CumQty":"100","LeavesQty":"0","FillQty":"100","ExecutedPrice":"380.200","SName":"TENCENT"}""")
            assertTrue(tip.await().route.orEmpty().contains("O1002"))
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun connectsAtOnceLeaveOneSocket() {
        val token = loginAs("97100007")
        // the start and the login connect on the main thread, the retry loops on others
        (1..8).map { Thread { SocketManage.connect() }.apply { start() } }.forEach { it.join() }
        // the replaced sockets' failures start one more retry, so the count settles at one rather than staying there
        val settled = waitFor(10_000) { server.feeds.push(token, "NOOP", "") == 1 }
        assertTrue("push sockets left open: " + server.feeds.push(token, "NOOP", ""), settled)
    }

    @Test
    fun aRetryLoopEndsWhenANewerOneStartsDuringItsWait() = runTest {
        // The strategy is built with an empty block, so its retries do nothing but wait.
        val strategy = RetryStrategy {}
        val first = launch { strategy.retryLoop() } // a failure
        // runCurrent lets the first loop reach its wait before the socket opens and the second
        // failure arrives.
        runCurrent()
        strategy.beginRetry() // the socket opened
        val second = launch { strategy.retryLoop() } // the next failure, while the first waits
        // After 2 seconds of virtual time, the first loop has been replaced and has completed,
        // while the second is still running. The second is then cancelled so runTest does not wait
        // on it.
        advanceTimeBy(2_000)
        assertTrue(first.isCompleted && second.isActive)
        second.cancel()
    }

    @Test
    fun expiredTokenCloseRefreshesTheTokenAndReconnects() {
        // Here the app's own start-up under AppRun opens the push socket, instead of a direct
        // connect().
        app.login("97100001")
        app.launch().use {
            val old = LocalUserUtils.token.value
            // Waits until a push socket using the old token is open.
            app.until { server.feeds.push(old, "NOOP", "") > 0 }
            server.expireAccessTokens() // the stand-in closes the sockets of the expired token with 4001
            // Passes only once a new token is stored and a push socket using it is open, meaning
            // the refresh happened and then the reconnect.
            app.until { LocalUserUtils.token.value != old && server.feeds.push(LocalUserUtils.token.value, "NOOP", "") > 0 }
        }
    }
}
