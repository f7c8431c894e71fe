/*
 * Checks the watchlist screen against StandIn.server. Each test seeds a user whose stored
 * watchlist is a JSON string built by loginWith, logs in and launches the app. Some tests first
 * run the symbol sync worker directly so rows can show names. Gestures on the list change that
 * stored string, and savedCodes reads the codes back out in order, so reorder and delete results
 * are checked on the server rather than on screen. Positions come from semantics bounds: rowOrder
 * sorts symbols by their row's top edge, and the group detail test finds icons by geometry next to
 * a row's name.
 */
package com.app.watch

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.TestListenableWorkerBuilder
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.belsarel.work.DateBaseWork
import com.app.ui.nav.TradeScreen
import com.app.ui.viewmodel.LocalViewMode
import kotlinx.coroutines.runBlocking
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

/** The watchlist from the stand-in, long-press edits saved back, group detail. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class WatchlistTest {
    /**
     * An empty rule; each test launches MainActivity through AppRun.launch and closes it with use.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun shows(text: String, substring: Boolean = false) = app.shows(text, substring)

    /** A stand-in user whose saved watchlist holds [codes] (code to market), logged in. */
    private fun loginWith(account: String, vararg codes: Pair<String, String>) {
        // Builds one "Default" group whose fav array holds one object per pair, with an empty
        // sticky array. For example, AAPL to US becomes {"code":"AAPL","marketType":"US"}, and the
        // objects are joined with commas between the fixed prefix and suffix.
        StandIn.server.addUser(account, "Passw0rd!").watchlist = codes.joinToString(",",
            "{\"data\":{\"Default\":{\"fav\":[", "],\"sticky\":[]}}}") { "{\"code\":\"${it.first}\",\"marketType\":\"${it.second}\"}" }
        // Logs in with the same password the server user was created with.
        app.login(account, "Passw0rd!")
    }

    /**
     * Pulls every "code" value out of the stored JSON in document order, so list order can be
     * compared after moves and deletes.
     */
    private fun savedCodes(account: String) =
        Regex("\"code\"\\s*:\\s*\"([^\"]+)\"").findAll(StandIn.server.user(account)!!.watchlist).map { it.groupValues[1] }.toList()

    /** A row's price as the list shows it. */
    private fun price(symbol: String) = StandIn.server.market.find(symbol)!!.price.setScale(3).toPlainString()

    @Test
    fun watchlistShowsTheSavedSymbolsWithPrices() {
        loginWith("watch1@example.com", "00700" to "HK", "AAPL" to "US")
        app.launch().use {
            // Gives the first load time to finish before the route and tab are checked.
            app.settle(2000)
            assertEquals(OptionalScreen.Main::class.java.name, app.route(it))
            // The lambda below calls price() on every poll, so it looks for the server's current
            // price, not the one read at the start.
            compose.onNodeWithText("All").performClick()
            // the stand-in's prices move every second: the row shows each within a moment
            app.until { compose.onAllNodesWithText(price("AAPL"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun longPressMoveToTopAndDeleteAreSavedOnTheStandIn() {
        loginWith("watch2@example.com", "00005" to "HK", "MSFT" to "US", "NVDA" to "US")
        // Fills the symbol table before launch, so rows have their data when the list first shows.
        syncSymbols()
        app.launch().use {
            allGroup()
            // Long-pressing the first NVDA node opens the row menu used below.
            compose.onAllNodesWithText("NVDA", useUnmergedTree = true)[0].performTouchInput { longClick() }
            app.settle(500)
            compose.onNodeWithText("Move to top").performClick()
            app.settle(1500)
            // Moving to top puts NVDA first, and the other two keep their relative order.
            assertEquals(listOf("NVDA", "00005", "MSFT"), savedCodes("watch2@example.com"))
            compose.onAllNodesWithText("MSFT", useUnmergedTree = true)[0].performTouchInput { longClick() }
            app.settle(500)
            compose.onNodeWithText("Delete").performClick()
            app.settle(500)
            compose.onNodeWithText("Confirm").performClick()
            app.settle(1500)
            // Only membership is checked after the delete.
            assertFalse("MSFT" in savedCodes("watch2@example.com"))
        }
    }

    @Test
    fun editOpensTheGroupDetail() {
        loginWith("watch3@example.com", "00388" to "HK")
        app.launch().use {
            // The Edit entry appears only after the list has loaded.
            app.settle(1500)
            compose.onNodeWithText("Edit").performClick()
            app.settle(800)
            assertEquals(OptionalScreen.GroupDetail::class.java.name, app.route(it))
            // the icon left of "Select all" selects every stock, and a second tap clears them
            val label = compose.onNodeWithText("Select all", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            // Uses merged clickable nodes; the index found below refers to this same collection.
            val clickable = compose.onAllNodes(hasClickAction())
            // Keeps clickable nodes lying entirely left of the label, with a centre within one
            // label height of the label's vertical centre. Of those, it takes the one whose right
            // edge is nearest the label, which is the select-all icon.
            val icon = clickable.fetchSemanticsNodes().withIndex().filter { (_, n) -> n.boundsInRoot.right <= label.left &&
                kotlin.math.abs(n.boundsInRoot.center.y - label.center.y) < label.height }.maxBy { n -> n.value.boundsInRoot.right }.index
            // With one stock in the group, the first tap selects it, which the button shows as a
            // count of 1. The second tap clears the selection and the count falls back to 0.
            listOf("Delete (1)", "Delete (0)").forEach { count ->
                clickable[icon].performClick()
                app.settle(500)
                shows(count)
            }
        }
    }

    /** The app's symbol sync worker, run as WorkManager runs it (MainActivity's process leaves WorkManager idle under Robolectric). */
    private fun syncSymbols() = runBlocking { TestListenableWorkerBuilder<DateBaseWork>(ApplicationProvider.getApplicationContext()).build().doWork() }

    /** The symbols in the order their rows stand on screen. */
    private fun rowOrder(vararg symbols: String) = symbols.sortedBy {
        // Sorts by the top edge of each symbol's first unmerged text node, so a symbol missing
        // from the screen fails the lookup.
        compose.onAllNodesWithText(it, useUnmergedTree = true)[0].fetchSemanticsNode().boundsInRoot.top }

    /** The watchlist's "all" group (it opens on the group of the market whose hours it is). */
    private fun allGroup() {
        // Waits for the initial load, because the list opens on a market-hours group and the All
        // tab must exist before it can be tapped.
        app.settle(2000)
        compose.onNodeWithText("All").performClick()
        app.settle(1000)
    }

    @Test
    fun watchlistSortsByPriceAndByChange() {
        loginWith("watch4@example.com", "09988" to "HK", "00700" to "HK", "NVDA" to "US")
        syncSymbols()
        app.launch().use {
            allGroup()
            compose.onNodeWithText("Price").performClick()
            app.settle(1500)
            // Compares on-screen top-to-bottom order against the saved order of 09988, 00700,
            // NVDA, showing that the header tap re-sorted the rows.
            assertEquals(listOf("00700", "NVDA", "09988"), rowOrder("09988", "00700", "NVDA"))
            compose.onNodeWithText("% Chg").performClick()
            app.settle(1500)
            assertEquals(listOf("NVDA", "00700", "09988"), rowOrder("09988", "00700", "NVDA"))
        }
    }

    @Test
    fun tapOnARowOpensItsQuotation() {
        loginWith("watch5@example.com", "00700" to "HK")
        app.launch().use {
            allGroup()
            // the symbol table filled while the list shows (the worker finishing after the app's start) names the row
            syncSymbols()
            // Waits for the name the freshly run sync supplies, then taps it.
            app.until { compose.onAllNodesWithText("TENCENT", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText("TENCENT", useUnmergedTree = true)[0].performClick()
            app.settle(1000)
            assertEquals(TradeScreen.Quotation::class.java.name, app.route(it))
        }
    }

    @Test
    fun groupDetailReordersAndBulkDeletesSavedOnTheStandIn() {
        loginWith("watch6@example.com", "AAPL" to "US", "MSFT" to "US", "NVDA" to "US")
        syncSymbols()
        app.launch().use {
            allGroup()
            compose.onNodeWithText("Edit").performClick()
            app.settle(1000)
            // Group detail rows show names rather than symbols, so icons are located from the
            // name's row.
            val names = mapOf("AAPL" to "Apple Inc.", "MSFT" to "Microsoft Corp.", "NVDA" to "NVIDIA Corp.")
            // a row's clickable icons, left to right: select, move to top (the drag handle sits 44dp right of that)
            fun icons(symbol: String): List<androidx.compose.ui.geometry.Rect> {
                // Vertical centre of the row, in root coordinates.
                val y = compose.onAllNodesWithText(names.getValue(symbol), useUnmergedTree = true)[0].fetchSemanticsNode().boundsInRoot.center.y
                // Treats clickable nodes narrower than 100 px whose centre lies within their own
                // height of that row as the row's icons, sorted left to right.
                return compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes().map { n -> n.boundsInRoot }
                    .filter { r -> r.width < 100 && kotlin.math.abs(r.center.y - y) < r.height }.sortedBy { r -> r.left }
            }
            // Distance between two adjacent rows' first icons, used as the row height for the
            // drag.
            val rowHeight = icons("MSFT")[0].center.y - icons("AAPL")[0].center.y
            // touches go to the list, in its own coordinates
            val list = compose.onAllNodes(hasScrollAction() and hasAnyDescendant(hasText("Apple Inc.")), useUnmergedTree = true).onLast()
            // Touch input works in the list's own coordinates, so root positions below have this
            // origin subtracted.
            val origin = list.fetchSemanticsNode().boundsInRoot.topLeft
            // Starts the drag 2.2 icon widths right of NVDA's move-to-top icon, where the drag
            // handle sits.
            val handle = icons("NVDA")[1].center + Offset(icons("NVDA")[1].width * 2.2f, 0f) - origin
            list.performTouchInput {
                down(handle)
                // Moves up by 2.2 rows in 20 steps, 16 ms apart, carrying the third row past the
                // first before release.
                repeat(20) { moveBy(Offset(0f, -rowHeight * 2.2f / 20)); advanceEventTime(16) }
                up()
            }
            app.settle(1500)
            assertEquals(listOf("NVDA", "AAPL", "MSFT"), savedCodes("watch6@example.com"))
            // Selects NVDA and then MSFT through their leftmost icon, recomputing positions after
            // the reorder.
            list.performTouchInput { click(icons("NVDA")[0].center - origin) }
            app.settle(300)
            list.performTouchInput { click(icons("MSFT")[0].center - origin) }
            app.settle(500)
            // The count in the button confirms that both selections registered before deleting.
            compose.onNodeWithText("Delete (2)").performClick()
            app.settle(500)
            compose.onNodeWithText("Confirm").performClick()
            app.settle(1500)
            assertEquals(listOf("AAPL"), savedCodes("watch6@example.com"))
        }
    }

    @Test
    fun levelTipPromoteRestoresTheLevel() {
        // Creates the user with level 2 enabled, then logs in, so the app first holds HK level 2.
        StandIn.server.addUser("watch7@example.com", "Passw0rd!").level2 = true
        app.login("watch7@example.com", "Passw0rd!")
        // Marks the session as taken elsewhere after login. On launch the app should fall back to
        // level 1 and show the tip.
        StandIn.server.loginElsewhere("watch7@example.com")
        app.launch().use {
            app.until { LocalViewMode.showLevelTips.value && LocalUserUtils.level["HK"]?.value == UserLevel.Lv1 }
            app.settle(500)
            compose.onNodeWithText("Switch").performClick()
            app.until { !LocalViewMode.showLevelTips.value }
            // The switch must go through the server's promote call, not only hide the tip.
            assertTrue(StandIn.server.requests.any { it.path.orEmpty().endsWith("/session/permission/promote") })
            assertTrue(compose.onAllNodesWithText("HK Level 2 quotes are available. Switch now?").fetchSemanticsNodes().isEmpty())
            // The level returns to 2 once the promote call has been answered.
            app.until { LocalUserUtils.level["HK"]?.value == UserLevel.Lv2 }
        }
    }
}
