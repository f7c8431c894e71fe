package com.app.user.account.setting

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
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

/** H1, H5, H13, H11, H14/H15 and H16: settings screens from Settings main, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)
    private val server get() = StandIn.server

    /** Settings main by its deep link, the start-up update sheet put off with "later". */
    private fun settingMain(): ActivityScenario<MainActivity> = app.launch(
        Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?route=app_user_settingMain"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).also {
        app.settle(500)
        if (compose.onAllNodesWithText("Update later").fetchSemanticsNodes().isNotEmpty()) click("Update later")
    }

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
            repeat(10) { compose.onAllNodesWithText("User login").onFirst().performClick(); app.settle(60) }
            app.settle(1100)
            click("User login")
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
