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
        "\"$text\" not shown in\n" + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(),
        compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())

    private fun openHome() = app.launch().also {
        compose.onNodeWithText("Home").performClick()
        app.settle(1500)
        assertEquals(HomeScreen.Main::class.java.name, app.route(it))
    }

    @Test
    fun accountHomeShowsTheStandInsNetAssetsAndPositions() {
        val user = app.login("home1@example.com", "Passw0rd!")
        val hk = user.accounts.first { it.exchange == "HK" }
        hk.positions["00700"] = 100L to BigDecimal("300")
        val nav = hk.cash + StandIn.server.market.find("00700")!!.price.multiply(BigDecimal(100))
        openHome().use {
            shows(String.format("%,d", nav.setScale(0, RoundingMode.DOWN).toBigInteger()))
            shows("TENCENT", substring = true)
        }
    }

    @Test
    fun moreOpensAllFunctionsAndATileOpensItsWebPage() {
        app.login("home2@example.com", "Passw0rd!")
        openHome().use {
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
        app.login("home3@example.com", "Passw0rd!")
        openHome().use {
            compose.onNodeWithText("Account detail").performClick()
            app.settle(1500)
            assertEquals(HomeScreen.AccountDetail::class.java.name, app.route(it))
            shows("Purch power", substring = true)
            shows("1,000,000.00")
        }
    }
}
