package com.app.main

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import com.app.main.ui.MainActivity
import com.app.net.repository.SSORepository
import com.app.user.account.login.utils.LoginUtils
import java.time.Duration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The app run from its start (MainActivity) against the stand-in, for the job tests. */
class AppRun(private val compose: ComposeTestRule) {
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        StandIn.pointApp()
        val scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent)
        settle(800)
        return scenario
    }

    fun route(scenario: ActivityScenario<MainActivity>): String? {
        settle(200)
        var route: String? = null
        scenario.onActivity { route = StartApp.routeShown(it) }
        return route
    }

    /** Lets [ms] pass on the main looper (its clock too) and lets compose settle. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        compose.waitForIdle()
    }

    /** A stand-in user logged in as the login screen does once the password is accepted. */
    fun login(account: String = "98765432", password: String = "Secret123"): String {
        StandIn.pointApp()
        if (StandIn.server.user(account) == null) StandIn.server.addUser(account, password)
        val login = GlobalScope.async {
            val token = SSORepository.loginWithPassword(account, password, emptyMap()).getOrThrow().token
            LoginUtils.handleLoginSuccess(null, token.accessToken, token.accessTokenExpire, token.refreshToken)
        }
        AppStart.idleUntil { login.isCompleted }
        runBlocking { login.await() }
        return account
    }
}
