package com.app.main

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import com.app.main.ui.MainActivity
import com.app.net.repository.SSORepository
import com.app.user.account.login.utils.LoginUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app run as a user sees it: MainActivity launched against the stand-in, its route, time passing. */
class AppRun(private val compose: ComposeTestRule) {

    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        AppStart.start()
        val scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent)
        settle(800)
        return scenario
    }

    fun route(scenario: ActivityScenario<MainActivity>): String? {
        var name: String? = null
        scenario.onActivity { name = StartApp.routeShown(it) }
        return name
    }

    /** Lets [ms] pass on the main looper and the compose clock, with the stand-in's replies arriving meanwhile. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        compose.waitForIdle()
    }

    /** A stand-in user (made if new) logged in as the login screen does: the password login, then its success handling. */
    fun login(account: String = "test@example.com", password: String = "Passw0rd!"): backend.BackendServer.User {
        AppStart.start()
        val user = StandIn.server.user(account) ?: StandIn.server.addUser(account, password)
        runBlocking {
            val token = SSORepository.loginWithPassword(account, password, emptyMap()).getOrThrow().token
            LoginUtils.handleLoginSuccess(null, token.accessToken, token.accessTokenExpire, token.refreshToken)
        }
        return user
    }
}
