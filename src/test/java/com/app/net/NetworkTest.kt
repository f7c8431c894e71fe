/*
 * Runs the network layer under Robolectric against StandIn.server. Each test first makes sure
 * start-up has installed the Retrofit interceptors and points the app at the server. It then logs
 * a user in through SSORepository and stores the returned token with LocalUserUtils.setToken
 * before calling other repositories. The server's users, issued tokens and request log carry over
 * between tests, so each test registers its own account number. Header checks read the last
 * request the server recorded.
 */
package com.app.net

import android.app.Application
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.AppWatcherInstaller
import com.app.main.StandIn
import com.app.net.repository.QuoteRepository
import com.app.net.repository.SSORepository
import com.app.net.repository.TradeRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Start-up's network set-up (A1) and the request headers, 401 handling and token refresh (A12). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTest {
    private val server get() = StandIn.server

    @Before
    fun startUp() {
        // An empty interceptor list means the AppWatcherInstaller content provider has not yet run
        // in this JVM. Setting it up runs the app's network start-up, and the check keeps later
        // tests from running it again.
        if (RetrofitFactory.interceptor.isEmpty()) Robolectric.setupContentProvider(AppWatcherInstaller::class.java)
        StandIn.pointApp()
    }

    /**
     * Returns the repository's Result without unwrapping it, so each caller decides how to read a
     * refusal.
     */
    private fun login(account: String, password: String) = runBlocking {
        SSORepository.loginWithPassword(account, password, emptyMap())
    }

    @Test
    fun passwordLoginThenQuoteSnapshot() {
        server.addUser("91234567", "Secret123")
        // A wrong password is not a failed Result. getOrThrow returns the response, and its status
        // and msg carry the refusal.
        val refused = login("91234567", "wrong-one").getOrThrow()
        assertEquals(2, refused.status)
        assertEquals("wrong password", refused.msg)

        val token = login("91234567", "Secret123").getOrThrow().token
        // The token must be stored before the quote call, because the authorization header
        // asserted below carries this access token.
        LocalUserUtils.setToken(token.accessToken, token.accessTokenExpire, token.refreshToken)
        val snap = runBlocking { QuoteRepository.getSnap(listOf("700"), "HK") }.getOrThrow()
        assertEquals("380.20", snap.values.single().c)
        // The snapshot call is the latest request the server received, so last() is that request.
        val sent = server.requests.last()
        assertEquals("Bearer ${token.accessToken}", sent.getHeader("authorization"))
        assertTrue(sent.getHeader("deviceId").orEmpty().isNotEmpty())
    }

    @Test
    fun expiredTokenIsRefreshedThenUsed() {
        server.addUser("92345678", "Secret123")
        val token = login("92345678", "Secret123").getOrThrow().token
        LocalUserUtils.setToken(token.accessToken, token.accessTokenExpire, token.refreshToken)
        // From here the server rejects the stored access token, so the next call meets a 401.
        server.expireAccessTokens()

        // the 401 (-201, status 0) refreshes the token, and the request that met it is sent again
        assertTrue(runBlocking { SSORepository.getUserInfo() }.isSuccess)
        // The refresh replaced the stored access token. The second getUserInfo shows that calls
        // made with the new token succeed.
        assertNotEquals(token.accessToken, MMKVHelper.getAccessToken())
        assertTrue(runBlocking { SSORepository.getUserInfo() }.isSuccess)
    }

    @Test
    fun tradeRequestNeedingPasswordRaisesUnauthorized() {
        val user = server.addUser("93456789", "Secret123")
        val token = login("93456789", "Secret123").getOrThrow().token
        LocalUserUtils.setToken(token.accessToken, token.accessTokenExpire, token.refreshToken)
        // From here the server answers this user's trade requests with the 401 that asks for the
        // trading password.
        server.requireVerify(user.userId)

        // 401 -202 is handed on as the envelope's error and raises the password check
        assertTrue(runBlocking { TradeRepository.getOrdersList(user.accounts.first().accountId, "0") }.isFailure)
        // Waits at most 5 seconds for the first auth event. withTimeout throws if none arrives,
        // which fails the test.
        val event = runBlocking { withTimeout(5_000) { AuthManager.getAuthEventFlow().first() } }
        assertEquals(AuthEvent.Unauthorized, event)
    }
}
