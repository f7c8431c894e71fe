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
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** The app started from MainActivity against the stand-in, as the job tests drive it. */
class AppRun(private val compose: ComposeTestRule) {
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        AppStart.start()
        val scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent)
        settle(500)
        return scenario
    }

    fun route(scenario: ActivityScenario<MainActivity>): String? {
        var name: String? = null
        scenario.onActivity { name = StartApp.routeShown(it) }
        return name
    }

    /** Lets [ms] pass on the main looper (the stand-in answering on its own threads), then compose settles. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    /** Runs the looper until [done] holds. */
    fun until(timeoutMs: Long = 30_000, done: () -> Boolean) = AppStart.idleUntil(timeoutMs) { compose.waitForIdle(); done() }

    /** A stand-in user logged in as the login screen does (password login, then the login success steps). */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun login(account: String = "51234567", password: String = "Passw0rd1") {
        AppStart.start()
        if (StandIn.server.user(account) == null) StandIn.server.addUser(account, password)
        val job = GlobalScope.launch {
            val token = SSORepository.loginWithPassword(account, password, emptyMap()).getOrThrow().token
            LoginUtils.handleLoginSuccess(null, token.accessToken, token.accessTokenExpire, token.refreshToken)
        }
        AppStart.idleUntil(30_000) { job.isCompleted }
    }
}
