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

/** The app run from its start against the stand-in, as the job tests drive it. */
class AppRun(private val compose: ComposeTestRule) {
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        AppStart.start()
        val scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent)
        settle(1000)
        return scenario
    }

    fun route(scenario: ActivityScenario<MainActivity>): String? {
        var name: String? = null
        scenario.onActivity { name = StartApp.routeShown(it) }
        return name
    }

    /** Lets [ms] pass on the main looper and the compose clock. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A stand-in user logged in as the login screen does on success. */
    fun login(account: String = "tester@chief.test", password: String = "Passw0rd!") {
        AppStart.start()
        if (StandIn.server.user(account) == null) StandIn.server.addUser(account, password)
        runBlocking {
            val reply = SSORepository.loginWithPassword(account, password, emptyMap()).getOrThrow()
            LoginUtils.handleLoginSuccess(null, reply.token.accessToken, reply.token.accessTokenExpire, reply.token.refreshToken)
        }
    }
}
