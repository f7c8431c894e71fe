package com.app.user.account.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToLog
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.main.ui.MainActivity
import com.app.ui.nav.UserScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** H1 to H16: the settings screens, from Settings main, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    private val server get() = StandIn.server

    private fun settingMain(): ActivityScenario<MainActivity> = app.launch(
        Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?route=app_user_settingMain"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java))

    private fun ActivityScenario<MainActivity>.back() {
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        app.settle()
    }

    private fun click(text: String) {
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        app.settle(400)
    }

    @Test
    fun eachSettingOpensFromSettingMain() {
        app.login("93000001")
        settingMain().use {
            assertEquals(UserScreen.SettingMain::class.java.name, app.route(it))
            listOf(
                "Password and security" to UserScreen.SecuritySetting::class,
                "Login device mananger" to UserScreen.DeviceSetting::class,
                "User setting market" to UserScreen.QuoteSetting::class,
                "User setting trade" to UserScreen.TradeSetting::class,
                "User setting font size" to UserScreen.FontSetting::class,
                "User setting language" to UserScreen.LanguageSetting::class,
                "Setting cell notification" to UserScreen.NotificationSetting::class,
                "User setting theme mode" to UserScreen.ThemeSetting::class,
                "User main about" to UserScreen.About::class,
            ).forEach { (row, screen) ->
                click(row)
                assertEquals(row, screen.java.name, app.route(it))
                it.back()
                assertEquals(UserScreen.SettingMain::class.java.name, app.route(it))
            }
        }
    }

    @Test
    fun themeAndFontSurviveARestart() {
        app.login("93000002")
        settingMain().use {
            click("User setting theme mode")
            click("User setting theme dark")
            it.back()
            click("User setting font size")
            compose.onNode(androidx.compose.ui.test.hasProgressBarRangeInfo(androidx.compose.ui.semantics.ProgressBarRangeInfo(1f, 0.9f..1.1f, 1)))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(1.1f) }
            app.settle()
            it.back()
        }
        assertEquals(1, MMKVHelper.appTheme2)
        settingMain().use {
            compose.onNodeWithText("User setting theme dark").assertExists()
            click("User setting font size")
            compose.onNode(androidx.compose.ui.test.hasProgressBarRangeInfo(androidx.compose.ui.semantics.ProgressBarRangeInfo(1.1f, 0.9f..1.1f, 1))).assertExists()
        }
    }

    @Test
    fun changePasswordThenAWrongOldPasswordIsRefused() {
        val account = app.login("93000003")
        settingMain().use {
            click("Password and security")
            click("Change password")
            fun change(old: String, new: String) {
                compose.onNode(hasSetTextAction() and hasText("Input password origin")).performTextInput(old)
                compose.onNode(hasSetTextAction() and hasText("Input password")).performTextInput(new)
                compose.onNode(hasSetTextAction() and hasText("Input password again")).performTextInput(new)
                click("User verify next step")
                app.settle(1000)
            }
            change("Wrong1234", "Newpass123")
            println("sent: " + server.requests.map { r -> r.path })
            assertEquals("Secret123", server.user(account)!!.password)
            assertEquals(UserScreen.ChangePwd::class.java.name, app.route(it))
        }
        settingMain().use {
            click("Password and security")
            click("Change password")
            compose.onNode(hasSetTextAction() and hasText("Input password origin")).performTextInput("Secret123")
            compose.onNode(hasSetTextAction() and hasText("Input password")).performTextInput("Newpass123")
            compose.onNode(hasSetTextAction() and hasText("Input password again")).performTextInput("Newpass123")
            compose.onRoot().printToLog("TREEP")
            click("User verify next step")
            app.settle(1000)
            assertEquals("Newpass123", server.user(account)!!.password)
        }
    }

    @Test
    fun devicesAreListedAndOneRemoved() {
        val account = app.login("93000004")
        val devices = server.user(account)!!.devices
        devices += HashMap(devices.first()).apply { put("id", 2); put("isCurrentDevice", false); put("deviceName", "Old tablet") }
        settingMain().use {
            click("Login device mananger")
            compose.onNodeWithText("Old tablet").assertExists()
            compose.onNodeWithText("This phone").assertExists()
            click("Remove")
            compose.onAllNodesWithText("Remove")[1].performClick()
            app.settle(1000)
            assertEquals(listOf(1), devices.map { d -> d["id"] })
            compose.onNodeWithText("Old tablet").assertDoesNotExist()
        }
    }

    @Test
    fun orderNotificationsStayOnAndAnEmailToggleIsSavedOnTheStandIn() {
        val account = app.login("93000005")
        settingMain().use {
            click("Setting cell notification")
            compose.onNode(hasClickAction() and hasAnySibling(hasText("Setting notification order news"))).performClick()
            app.settle(1000)
            assertEquals("1", server.user(account)!!.messageNotify["ORDER"])
            click("Email notice manager")
            assertEquals(UserScreen.EmailSetting::class.java.name, app.route(it))
            compose.onNode(hasClickAction() and hasAnySibling(hasText("Order filled"))).performClick()
            app.settle(1000)
            println("sentE: " + server.requests.map { r -> r.path })
            compose.onRoot().printToLog("TREE")
            assertEquals("0", server.user(account)!!.emailNotify["EMAIL_NOTIFY_TRADE_DONE"])
        }
    }

    @Test
    fun aboutFindsTheStandInsNewerVersion() {
        app.login("93000006")
        settingMain().use {
            click("User main about")
            click("Version introduction")
            assertEquals(UserScreen.CheckUpdate::class.java.name, app.route(it))
            app.settle(1000)
            val asked = server.requests.last { r -> r.path.orEmpty().contains("/app/latest/ver") }
            assertEquals("1.0.0", asked.requestUrl!!.queryParameter("curVer")!!.removePrefix("v"))
        }
    }

    @Test
    fun dynamicUrlPointsTheAppAtAnotherHost() {
        val host = "http://localhost:${server.port}"
        com.app.base.bean.user.LocalUserUtils.loginOut()
        app.launch().use {
            click("User login")
            repeat(11) { compose.onAllNodesWithText("User login").onFirst().performClick(); app.settle(60) }
            app.settle(400)
            assertEquals(UserScreen.DynamicUrl::class.java.name, app.route(it))
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(host)
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(host)
            click("User setting confirm")
            app.settle(1000)
            assertEquals(host, MMKVHelper.baseUrl)
            assertTrue(server.requests.any { r -> r.getHeader("Host") == "localhost:${server.port}" })
        }
    }
}
