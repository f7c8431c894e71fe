package com.app.user.account.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.ui.nav.HomeScreen
import java.math.BigDecimal
import java.math.RoundingMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** B1 to B4 (issue 10): the account home, All functions, account detail, position settings. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class AccountHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun shows(text: String, substring: Boolean = false) = assertTrue(
        "\"$text\" not shown in\n" + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE) + "\nrequests: " + StandIn.server.requests.map { it.path } + "\nunknown: " + StandIn.server.unknownPaths,
        compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())

    /** Logs in while the app runs (its account list arrives then, as after the login screen), then starts it again. */
    private fun loginInApp(account: String) = app.launch().use { app.login(account, "Passw0rd!"); app.settle(1500) }

    private fun openHome() = app.launch().also {
        compose.onNodeWithText("Home").performClick()
        app.settle(1500)
        assertEquals(HomeScreen.Main::class.java.name, app.route(it))
    }

    @Test
    fun accountHomeShowsTheStandInsNetAssetsAndPositions() {
        val user = StandIn.server.addUser("home1@example.com", "Passw0rd!", userType = 1)
        loginInApp("home1@example.com")
        val hk = user.accounts.first { it.exchange == "HK" }
        hk.positions["00700"] = 100L to BigDecimal("300")
        val nav = hk.cash + StandIn.server.market.find("00700")!!.price.multiply(BigDecimal(100))
        openHome().use {
            shows(String.format("%,d", nav.setScale(0, RoundingMode.DOWN).toBigInteger()))
            shows("00700", substring = true)
        }
    }

    @Test
    fun moreOpensAllFunctionsAndATileOpensItsWebPage() {
        StandIn.server.addUser("home2@example.com", "Passw0rd!", userType = 1)
        loginInApp("home2@example.com")
        openHome().use {
            shows("Common all")
            compose.onNodeWithText("Common all").performClick()
            app.settle(800)
            assertEquals(HomeScreen.AllFunction::class.java.name, app.route(it))
            compose.onNodeWithText("Phone order").performClick()
            app.settle(800)
            assertEquals(HomeScreen.WebViewCompose::class.java.name, app.route(it))
        }
    }

    @Test
    fun accountDetailShowsBuyingPowerAndCash() {
        StandIn.server.addUser("home3@example.com", "Passw0rd!", userType = 1)
        loginInApp("home3@example.com")
        openHome().use {
            shows("Account detail")
            compose.onNodeWithText("Account detail").performClick()
            app.settle(1500)
            assertEquals(HomeScreen.AccountDetail::class.java.name, app.route(it))
            shows("Purch power", substring = true)
            shows("1,000,000", substring = true)
        }
    }
}
