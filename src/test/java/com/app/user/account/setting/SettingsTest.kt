/*
 * Drives the settings screens end to end under Robolectric. Each test logs a user in on
 * StandIn.server through AppRun, opens settings main by its deep link and taps rows by their
 * visible text. It then checks one of three things: the route AppRun reports, values kept in MMKV,
 * or the user record and requests the server holds. Taps go through click(), which spaces them
 * past the app's click throttle, so any direct performClick must keep clickedAt or a settle in
 * step with that throttle. waitFor turns a failed wait into an error that dumps the UI and the
 * server traffic.
 */
package com.app.user.account.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.LocaleUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.base.utils.mmkv.MMKVManager
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.main.ui.MainActivity
import com.app.ui.nav.UserScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.util.Locale

/** Settings screens from Settings main, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    /**
     * An empty rule starts no activity of its own; each test launches MainActivity through AppRun
     * and closes it with use, so a second launch in the same test is a fresh activity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    /**
     * A getter rather than a stored value, so every read goes to StandIn.server at that moment.
     */
    private val server get() = StandIn.server

    /** Settings main by its deep link, the start-up update sheet put off with "later". */
    private fun settingMain(): ActivityScenario<MainActivity> = app.launch(
        Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?route=app_user_settingMain"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).also {
        // Gives the start-up sheet time to appear. The check below dismisses it only when it is
        // present, so the helper works whether or not an update is offered.
        app.settle(500)
        if (compose.onAllNodesWithText("Later").fetchSemanticsNodes().isNotEmpty()) click("Later")
    }

    /**
     * Runs on the activity's thread and goes through the back dispatcher, so the app's own back
     * handling pops the screen; the settle lets navigation finish before the next route check.
     */
    private fun ActivityScenario<MainActivity>.back() {
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.settle()
    }

    /**
     * Time of the last click() tap; it starts at 0 so the first tap never waits.
     */
    private var clickedAt = 0L

    /** Clicks [text]; the app drops a click within 500 ms of the one before (its shared click throttle). */
    private fun click(text: String) {
        // Waits out what is left of 550 ms since the last tap. For example, a tap at 1000 and a
        // call at 1200 settle 350 ms; after 550 ms or more the negative value is coerced to 0.
        app.settle((clickedAt + 550 - System.currentTimeMillis()).coerceAtLeast(0))
        // Takes the first match when a text repeats. The scroll is attempted inside runCatching
        // because nodes outside a scrollable container throw there, and the click should still
        // happen.
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        clickedAt = System.currentTimeMillis()
        // Lets the screen react before the caller asserts.
        app.settle(400)
    }

    /**
     * Searches the unmerged tree, so text inside a merged clickable row is still found as its own
     * node.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Catches the IllegalStateException from app.until and rethrows it as an AssertionError with
     * the original as its cause. The message holds every root's full semantics tree and each
     * request the server saw: method, path, first 300 body characters and lang header. Each body
     * is read from a clone so the recorded buffer stays readable for later checks.
     */
    private fun waitFor(done: () -> Boolean) = try { app.until(done = done) } catch (e: IllegalStateException) {
        throw AssertionError(compose.onAllNodes(isRoot(), useUnmergedTree = true).let { r -> (0 until r.fetchSemanticsNodes().size).joinToString("\n") { i -> r[i].printToString(Int.MAX_VALUE) } } +
            "\nrequests: " + server.requests.map { r -> r.method + " " + r.path + " " + r.body.clone().readUtf8().take(300) + " lang=" + r.getHeader("lang") }, e)
    }

    /**
     * Fills text fields by position: the i-th string replaces the text of the i-th node with a
     * set-text action, so the order must match the fields on screen. Passing fewer strings leaves
     * the later fields as they are.
     */
    private fun type(vararg texts: String) = texts.forEachIndexed { i, t -> compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(t) }

    /** The switch in the row titled [title]. */
    private fun switchOf(title: String) = compose.onNode(hasClickAction() and hasAnySibling(hasText(title)))

    @Test
    fun eachSettingOpensFromSettingMain() {
        // Test-scoped setup: app.login returns the server's user record, which the other tests
        // read back.
        app.login("93000001")
        settingMain().use {
            // Confirms that the deep link landed on settings main before any row is tapped.
            assertEquals(UserScreen.SettingMain::class.java.name, app.route(it))
            listOf(
                "Password & security" to UserScreen.SecuritySetting::class,
                "Login devices" to UserScreen.DeviceSetting::class,
                "Quote settings" to UserScreen.QuoteSetting::class,
                "Trade settings" to UserScreen.TradeSetting::class,
                "Font size" to UserScreen.FontSetting::class,
                "Language" to UserScreen.LanguageSetting::class,
                "Notifications" to UserScreen.NotificationSetting::class,
                "Theme" to UserScreen.ThemeSetting::class,
                "About" to UserScreen.About::class,
            ).forEach { (row, screen) ->
                click(row)
                // Uses the row title as the failure message, so a wrong route names the row that
                // caused it.
                assertEquals(row, screen.java.name, app.route(it))
                // Returning to main after each row is what lets the next title be found and
                // tapped.
                it.back()
                assertEquals(UserScreen.SettingMain::class.java.name, app.route(it))
            }
        }
    }

    @Test
    fun themeAndFontSurviveARestart() {
        app.login("93000002")
        settingMain().use {
            click("Theme")
            click("Dark")
            it.back()
            click("Font size")
            // Finds the font slider by its range info: current value 1, range 0.9 to 1.1, one
            // step. It then sets the slider to the top of that range.
            compose.onNode(androidx.compose.ui.test.hasProgressBarRangeInfo(androidx.compose.ui.semantics.ProgressBarRangeInfo(1f, 0.9f..1.1f, 1)))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(1.1f) }
            app.settle()
            it.back()
        }
        // Read after the scenario has closed, so the theme choice must already be stored rather
        // than held by the screen.
        assertEquals(1, MMKVHelper.appTheme2)
        settingMain().use {
            compose.onNodeWithText("Dark").assertExists()
            click("Font size")
            // After the relaunch, the slider must report 1.1 as its current value, showing that
            // the font size was read back on start.
            compose.onNode(androidx.compose.ui.test.hasProgressBarRangeInfo(androidx.compose.ui.semantics.ProgressBarRangeInfo(1.1f, 0.9f..1.1f, 1))).assertExists()
        }
    }

    /** The form is taller than Robolectric's default 470dp screen, which would leave its button with no height. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun changePasswordRefusesAWrongOldOneThenChangesIt() {
        val user = app.login("93000007")
        settingMain().use {
            click("Password & security")
            click("Change password")
            assertEquals(UserScreen.ChangePwd::class.java.name, app.route(it))
            // Order follows the form's fields: old password, new password, confirmation.
            type("Wrong0000", "Newpass12", "Newpass12")
            click("Next")
            waitFor { shown("wrong password") }
            // The refused attempt must leave the server-side password untouched.
            assertEquals("Passw0rd1", user.password)
            // Only the first field is replaced; the new password and its confirmation stay as
            // typed before.
            type("Passw0rd1")
            click("Next")
            waitFor { user.password == "Newpass12" }
            // Once the server holds the new password, the app is expected to clear its local
            // token.
            waitFor { LocalUserUtils.token.value.isEmpty() }
        }
    }

    @Test
    fun tradePasswordPeriodIsReadAndChanged() {
        val user = app.login("93000008")
        settingMain().use {
            click("Password & security")
            click("Order verification")
            // The current period comes from the server, so the row can be tapped only once it has
            // loaded.
            waitFor { shown("30 min") }
            click("30 min")
            waitFor { shown("Enter your login password to verify") }
            type("Passw0rd1")
            // Waits longer than the 500 ms throttle, because the confirming tap below bypasses
            // click() and clickedAt.
            app.settle(600)
            // Takes the confirm button as the last clickable node inside the container that holds
            // the password field.
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true).onLast().performClick()
            waitFor { user.timeRange == "30" }
        }
    }

    @Test
    fun devicesAreListedAndOneRemoved() {
        val devices = app.login("93000004").devices
        // Adds a second device by copying the first one's map and changing its id, current flag
        // and name. This gives the list a device that is not the current one.
        devices += HashMap(devices.first()).apply { put("id", 2); put("isCurrentDevice", false); put("deviceName", "Old tablet") }
        settingMain().use {
            click("Login devices")
            waitFor { shown("Old tablet") }
            compose.onNodeWithText("This device").assertExists()
            click("Remove")
            // After the first Remove, a second node with that text appears. The test takes it as
            // the confirmation and taps it directly.
            waitFor { compose.onAllNodesWithText("Remove").fetchSemanticsNodes().size > 1 }
            compose.onAllNodesWithText("Remove")[1].performClick()
            // The device must be gone both from the server's list, which keeps only id 1, and from
            // the screen.
            waitFor { devices.map { d -> d["id"] } == listOf(1) && !shown("Old tablet") }
        }
    }

    @Test
    fun loginHistoryShowsTheStandInsFirstPage() {
        val user = app.login("93000009")
        settingMain().use {
            click("Login devices")
            click("Login history")
            assertEquals(UserScreen.HistoryLogin::class.java.name, app.route(it))
            waitFor { shown(user.logins.first()["loginDate"] as String) }
            compose.onAllNodesWithText("Login location: 127.0.0.1").onFirst().assertExists()
            // Takes the latest history request, so an earlier request for the same path cannot
            // satisfy the check.
            val asked = server.requests.last { r -> r.path.orEmpty().endsWith("/user/login/history") }
            assertTrue(asked.body.clone().readUtf8().contains("\"currentPage\":1"))
        }
    }

    @Test
    fun notificationAndEmailTogglesAreSavedOnTheStandIn() {
        val user = app.login("93000010")
        // Set before launch so the screen first shows order updates as off, and the tap must turn
        // them on.
        user.messageNotify["MESSAGE_NOTIFY_TRADE_MESSAGE"] = "0"
        settingMain().use {
            click("Notifications")
            waitFor { shown("Order updates") }
            switchOf("Order updates").performClick()
            // The switch was tapped directly, so this keeps the next click() from landing inside
            // the throttle window.
            clickedAt = System.currentTimeMillis()
            waitFor { user.messageNotify["MESSAGE_NOTIFY_TRADE_MESSAGE"] == "1" }
            click("Email notifications")
            waitFor { shown("New login alerts") }
            switchOf("New login alerts").performClick()
            waitFor { user.emailNotify["EMAIL_NOTIFY_LOGIN"] == "0" }
        }
    }

    @Test
    fun languageSurvivesARestart() {
        app.login("93000011")
        // The finally block clears the stored locale and resets the JVM default, so the chosen
        // language does not leak into other tests.
        try {
            settingMain().use {
                click("Language")
                click("Simplified Chinese")
            }
            // With the JVM default set to US, the detection check below can pass only by reading
            // the saved choice.
            Locale.setDefault(Locale.US)
            // Counts the requests so far, so the checks below look only at the second launch's
            // traffic.
            val before = server.requests.size
            settingMain().use {
                assertEquals(LocaleUtils.LocaleBean.CN, LocaleUtils.detectLocale())
                waitFor { server.requests.drop(before).any { r -> !r.path.orEmpty().contains("/ws/") } }
                // Every non-websocket request of the relaunch must carry the same lang header
                // value, not just some of them.
                assertEquals(setOf("zho"), server.requests.drop(before).filter { r -> !r.path.orEmpty().contains("/ws/") }.map { r -> r.getHeader("lang") }.toSet())
            }
        } finally {
            MMKVManager.getMMKVWithID("LocaleUtils").clearAll()
            Locale.setDefault(Locale.US)
        }
    }

    @Test
    fun aboutFindsTheStandInsNewerVersion() {
        app.login("93000006")
        settingMain().use {
            click("About")
            click("Version")
            assertEquals(UserScreen.CheckUpdate::class.java.name, app.route(it))
            app.settle(1000)
            val asked = server.requests.last { r -> r.path.orEmpty().contains("/app/latest/ver") }
            // The app sends its own version as curVer; any leading "v" is dropped before the
            // comparison.
            assertEquals("1.0.0", asked.requestUrl!!.queryParameter("curVer")!!.removePrefix("v"))
            // the stand-in's releases, the latest first
            waitFor { shown("1.0.0") }
            // Collects the on-screen texts that match a three-part version pattern, in tree order,
            // and compares them with the expected order.
            assertEquals(listOf("1.1.0", "1.0.1", "1.0.0"), compose.onAllNodes(hasText(".", substring = true)).fetchSemanticsNodes()
                .map { n -> n.config[SemanticsProperties.Text][0].text }.filter { t -> Regex("""\d+\.\d+\.\d+""").matches(t) })
        }
    }

    @Test
    fun dynamicUrlPointsTheAppAtAnotherHost() {
        // Points at the server's local port, so the switch can be verified by the Host header it
        // receives.
        val host = "http://localhost:${server.port}"
        // Logged out, so the launch shows the login entry that leads to the host form.
        com.app.base.bean.user.LocalUserUtils.loginOut()
        app.launch().use {
            click("Log in")
            // Ten taps 60 ms apart on the first "Log in" node, then an 1100 ms pause and a
            // click(), lead to the DynamicUrl screen, as the assertion below checks.
            repeat(10) { compose.onAllNodesWithText("Log in").onFirst().performClick(); app.settle(60) }
            app.settle(1100)
            click("Log in")
            assertEquals(UserScreen.DynamicUrl::class.java.name, app.route(it))
            // Both fields get the same host.
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(host)
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(host)
            click("OK")
            app.settle(1000)
            assertEquals(host, MMKVHelper.baseUrl)
            // Proves that traffic after the change reached the new host, not only that the value
            // was saved.
            assertTrue(server.requests.any { r -> r.getHeader("Host") == "localhost:${server.port}" })
        }
    }
}
