package com.app.watch

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.ui.nav.OptionalScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** D1 to D3 (issue 12): the watchlist from the stand-in, long-press edits saved back, group detail. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class WatchlistTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun shows(text: String, substring: Boolean = false) = assertTrue(
        "\"$text\" not shown in\n" + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE) + "\nrequests: " + StandIn.server.requests.map { it.path } + "\nunknown: " + StandIn.server.unknownPaths,
        compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())

    /** A stand-in user whose saved watchlist holds [codes] (code to market), logged in. */
    private fun loginWith(account: String, vararg codes: Pair<String, String>) {
        StandIn.server.addUser(account, "Passw0rd!").watchlist = codes.joinToString(",",
            "{\"data\":{\"Default\":{\"fav\":[", "],\"sticky\":[]}}}") { "{\"code\":\"${it.first}\",\"marketType\":\"${it.second}\"}" }
        app.login(account, "Passw0rd!")
    }

    private fun savedCodes(account: String) =
        Regex("\"code\"\\s*:\\s*\"([^\"]+)\"").findAll(StandIn.server.user(account)!!.watchlist).map { it.groupValues[1] }.toList()

    /** A row's price as the list shows it (it moves with the live feed); a long press anywhere on the row opens its popup. */
    private fun price(symbol: String) = StandIn.server.market.find(symbol)!!.price.setScale(3).toPlainString()

    @Test
    fun watchlistShowsTheSavedSymbolsWithPrices() {
        loginWith("watch1@example.com", "00700" to "HK", "AAPL" to "US")
        app.launch().use {
            app.settle(2000)
            assertEquals(OptionalScreen.Main::class.java.name, app.route(it))
            shows(price("AAPL"))
        }
    }

    @Test
    fun longPressMoveToTopAndDeleteAreSavedOnTheStandIn() {
        loginWith("watch2@example.com", "00005" to "HK", "MSFT" to "US", "NVDA" to "US")
        app.launch().use {
            app.settle(2000)
            shows(price("NVDA"))
            compose.onAllNodesWithText("NVDA", useUnmergedTree = true)[0].performTouchInput { longClick() }
            app.settle(500)
            compose.onNodeWithText("Optional to top").performClick()
            app.settle(1500)
            assertEquals(listOf("NVDA", "00005", "MSFT"), savedCodes("watch2@example.com"))
            compose.onAllNodesWithText("MSFT", useUnmergedTree = true)[0].performTouchInput { longClick() }
            app.settle(500)
            compose.onNodeWithText("Common delete").performClick()
            app.settle(500)
            compose.onNodeWithText("Common confirm").performClick()
            app.settle(1500)
            assertFalse("MSFT" in savedCodes("watch2@example.com"))
        }
    }

    @Test
    fun editOpensTheGroupDetail() {
        loginWith("watch3@example.com", "00388" to "HK")
        app.launch().use {
            app.settle(1500)
            compose.onNodeWithText("Optional edit").performClick()
            app.settle(800)
            assertEquals(OptionalScreen.GroupDetail::class.java.name, app.route(it))
        }
    }
}
