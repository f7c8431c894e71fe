/*
 * Checks push handling from a real start. In the first test the app takes the push SDK's
 * registration id after launch and, once a user logs in, the server records that id on the user.
 * In the second, two notification clicks are sent through the SDK with an open_route action: for
 * the logged-in user's own id the route opens, and for another id the backup route opens and the
 * tip's en_US text comes through the toast bus.
 */
package com.app.main.ui.push

import android.app.Application
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bus.Bus
import com.app.base.utils.DeviceUtils
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import com.engagelab.privates.common.component.MTCommonReceiver
import com.engagelab.privates.push.api.MTPushPrivatesApi
import com.engagelab.privates.push.api.NotificationMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** J1 and J2: the push registration id bound after login, and a notification click routed, from the app's start. */
@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun registrationIdIsBoundAfterLogin() {
        app.launch().use {
            // The id is read first, so both waits compare against the same value the SDK reports.
            val id = MTPushPrivatesApi.getRegistrationId(context)
            // The id has to reach DeviceUtils before the login, so the login is the step that
            // sends it to the server.
            app.until { DeviceUtils.registrationId == id } // the push SDK started by MyApplication
            app.login("97100002")
            app.until { StandIn.server.user("97100002")?.registrationId == id }
        }
    }

    @Test
    fun notificationClickOpensRouteOrBackupForAnotherUser() {
        // Logging in before launch keeps the session at the start; the server's userId is the
        // value the first click sends as its userId.
        val userId = app.login("97100003").userId
        app.launch().use {
            app.settle(1000)
            if (compose.onAllNodesWithText("Later").fetchSemanticsNodes().isNotEmpty()) compose.onAllNodesWithText("Later").onFirst().performClick()
            // Main.immediate runs the collector on the main thread, which until keeps idling; the
            // scope is cancelled in finally, so the registration ends with the test even when an
            // assertion fails.
            val scope = CoroutineScope(Dispatchers.Main.immediate)
            val tips = mutableListOf<String>()
            // Every toast text posted on this key is appended to tips.
            Bus.getBus<String>("show_compose_toast_err_key").register(scope) { tips += it }
            // Both clicks carry the same route and backup route, with compare set to true. Sent
            // with the logged-in user's id, the click opens AccountDetail; sent with any other id,
            // it opens SettingMain and posts the en_US tip.
            fun click(user: String) = MTPushPrivatesApi.send(context, MTCommonReceiver.ACTION_NOTIFICATION_CLICKED,
                NotificationMessage(messageId = user, extras = Bundle().apply {
                    putString("action", """{"type":"open_route","payload":{"route":"home_accountDetail?accountId=A1&accountType=M","backupRoute":"app_user_settingMain"}}""")
                    putString("userId", user)
                    putString("compare", "true")
                    putString("tip", """{"en_US":"Sent to another user","zh_HK":"","zh_CN":""}""")
                }))
            try {
                click(userId)
                app.until { app.route(it) == HomeScreen.AccountDetail::class.java.name }
                click("someone-else")
                app.until { app.route(it) == UserScreen.SettingMain::class.java.name && tips.isNotEmpty() }
                // Exactly one tip is expected, since the first click, for the matching user, must
                // post none.
                assertEquals(listOf("Sent to another user"), tips)
            } finally {
                scope.cancel()
            }
        }
    }
}
