/*
 * Checks the start screen, the bottom tabs, deep links, logout and a bus-driven pop-up. Every test
 * launches through one AppRun over an empty compose rule and compares AppRun.route with the class
 * name of the expected NavKey. Without a token the start lands on the login home, and with login
 * called before launch it lands on the watchlist, where tabs switch and a logout moves to Login. A
 * deep link opens its route, or the login home when it asks for login, and the SHOW_ASK_BCAN event
 * shows a pop-up whose button opens the web view.
 */
package com.app.main.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.main.AppRun
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.OptionalScreen
import com.app.ui.nav.UserScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The start, its first screen, the bottom tabs, deep links, logout and the global pop-ups. */
@RunWith(AndroidJUnit4::class)
class MainNavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    /**
     * The activity class is set on the intent, so the view intent goes straight to MainActivity
     * with the query in its data URI.
     */
    private fun deepLink(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("chief://app/dp?$query"))
        .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)

    @Test
    fun withoutTokenTheStartIsTheLoginHome() {
        app.launch().use {
            assertEquals(UserScreen.LoginAndRegisterHome::class.java.name, app.route(it))
            compose.onNodeWithText("Log in").assertExists()
        }
    }

    @Test
    fun withTokenTheStartIsTheWatchlistTheTabsSwitchAndLogoutLandsOnLogin() {
        // Logging in before launch sets AppRun's flag, so launch keeps the token and the start
        // sees a logged-in user.
        app.login()
        app.launch().use {
            assertEquals(OptionalScreen.Main::class.java.name, app.route(it))
            compose.onNodeWithText("Market").performClick()
            assertEquals(MarketScreen.Main::class.java.name, app.route(it))
            app.settle(300) // the app ignores a tap that comes within 200 ms of the one before
            compose.onNodeWithText("Home").performClick()
            assertEquals(HomeScreen.Main::class.java.name, app.route(it))
            // The logout is called directly, not through a screen; the settle gives the app time
            // to move to Login.
            LocalUserUtils.loginOut()
            app.settle(500)
            assertEquals(UserScreen.Login::class.java.name, app.route(it))
        }
    }

    @Test
    fun deepLinkReachesItsRouteAndAsksForLoginWhenItMust() {
        // The start is logged out, so isLogin=true turns the settings route into the login home;
        // the second launch, without the flag, reaches the settings screen even though no one is
        // logged in.
        app.launch(deepLink("route=app_user_settingMain&isLogin=true")).use {
            app.settle(800)
            assertEquals(UserScreen.LoginAndRegisterHome::class.java.name, app.route(it))
        }
        app.launch(deepLink("route=app_user_settingMain")).use {
            app.settle(800)
            assertEquals(UserScreen.SettingMain::class.java.name, app.route(it))
        }
    }

    @Test
    fun globalPopUpAppearsOnItsEventAndOpensItsPage() {
        app.launch().use {
            // post suspends, so runBlocking waits on the test thread until the event is posted
            // before the pop-up is looked for.
            runBlocking { Bus.getBus<String>("SHOW_ASK_BCAN").post("") }
            compose.onNodeWithText("No BCAN").assertExists()
            compose.onNodeWithText("Apply now").performClick()
            assertEquals(HomeScreen.WebViewCompose::class.java.name, app.route(it))
        }
    }
}
