/*
 * Drives the market tab on a 400 by 2400 dp screen, so more of each long list is laid out at once.
 * Every test logs in and opens the US market through tap, which waits 1.5 s after each click. What
 * is shown is compared with the server's market data: rankings, index cards, sectors, sort orders,
 * search with history and the watchlist, the IPO carousel and opening a quotation. The warrant
 * screener's filters and sorts are checked by reading back the recorded query-symbol-stat request
 * bodies.
 */
package com.app.market

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.app.belsarel.work.DateBaseWork
import com.app.main.AppRun
import kotlinx.coroutines.runBlocking
import com.app.main.StandIn
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.TradeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The market tab, its rankings, sectors and screener, and the stock search. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2400dp")
class MarketTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    /**
     * Polls for up to 10 s and matches on a substring, unlike AppRun.shows, which checks once and
     * fails with a dump.
     */
    private fun shows(text: String) = app.until(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Every text on screen (each node's own). */
    private fun texts() = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The signed percents shown (the changes) are the stand-in's, a few percent, not a hundred times them. */
    private fun showsPercentsAsChanges() {
        // Keeps only the signed percents and strips the sign and the percent mark, so "+1.23%"
        // becomes 1.23 and "-0.50%" becomes 0.50.
        val percents = texts().filter { it.endsWith("%") && (it.startsWith("+") || it.startsWith("-")) }.map { it.trimEnd('%').toBigDecimal().abs() }
        // A change of 1.23 shown as 123% fails the bound of 20; an empty list fails as well, and
        // the message lists the values found.
        assertTrue(percents.toString(), percents.isNotEmpty() && percents.all { it < java.math.BigDecimal(20) })
    }

    /** The texts stand top to bottom in this order. */
    private fun listedInOrder(texts: List<String>) = app.until(10_000) {
        // Each text's first node gives its top edge in root coordinates, or -1 when it is absent.
        // Tops of 10, 60 and 110 pass; 10, 10 and 60 fail, as two texts on one row; a -1 keeps the
        // poll going until that text appears.
        texts.map { compose.onAllNodesWithText(it, useUnmergedTree = true).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top ?: -1f }
            .let { tops -> tops.all { it >= 0 } && tops.zipWithNext().all { (a, b) -> a < b } }
    }

    /** The stand-in's US stocks by price, the highest first. */
    private fun usByPrice() = StandIn.server.market.symbols.filter { it.exchange == "US" && it.symbolType == "NORMAL" }.sortedByDescending { it.price }.map { it.symbol }

    /** Each of the index strip's three cards (name, price and change in one node) shows a price. */
    private fun indexCardsShowPrices(vararg names: String) = app.until(10_000) {
        // A card passes only when exactly one clickable node has the name and its Text list holds
        // three entries whose middle one parses as a number once commas are removed, so
        // "34,512.10" passes and "--" does not.
        names.all { name -> compose.onAllNodes(hasText(name) and hasClickAction()).fetchSemanticsNodes()
            .map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            .let { cards -> cards.size == 1 && cards[0].size == 3 && cards[0][1].replace(",", "").toBigDecimalOrNull() != null } }
    }

    private fun tap(text: String, index: Int = 0) {
        // index picks among nodes with the same text, such as the screen's several "More" links.
        compose.onAllNodesWithText(text)[index].performClick()
        app.settle(1500)
    }

    /** The market tab on US (it opens on the market whose hours it is). */
    private fun openMarket() = app.launch().also { tap("Market"); tap("US") }

    /**
     * Recorded request bodies are read as UTF-8 text. The list is rebuilt on every call, so it
     * always holds the requests made so far.
     */
    private fun statRequests() = StandIn.server.requests.filter { it.path.orEmpty().endsWith("/market/v1/query-symbol-stat") }
        .map { it.body.clone().readUtf8() }

    @Test
    fun marketTabShowsRankingsIndicesAndSectorsOfUsAndHk() {
        app.login()
        openMarket().use {
            shows(" Featured rankings")
            indexCardsShowPrices("Dow Jones", "NASDAQ", "S&P 500")
            shows("Apple Inc.")
            listOf("Technology", "Consumer", "Financials").forEach { shows(it) }
            tap("HK")
            shows("TENCENT")
            listOf("Information Technology", "Financials", "Energy").forEach { shows(it) }
            indexCardsShowPrices("Hang Seng Index", "Hang Seng TECH", "HS China Enterprises")
            // Each market's stat request must have gone out once that market was shown.
            assertTrue(statRequests().any { it.contains("\"HK\"") } && statRequests().any { it.contains("\"US\"") })
        }
    }

    @Test
    fun rankingOpensItsFullList() {
        app.login()
        openMarket().use {
            // Index 0 picks the featured ranking's "More" link.
            tap("More", 0)
            assertEquals(MarketScreen.RouteFeaturedRankAll::class.java.name, app.route(it))
            shows("Apple Inc.")
            // the price header sorts by price, descending, then ascending; the list ends after its one page
            tap("Price")
            // The first tap sorts by price from highest to lowest.
            listedInOrder(usByPrice())
            tap("Price")
            listedInOrder(usByPrice().reversed())
            // After both sorts the name is still on a single node, so sorting reordered the rows
            // and did not add them again.
            assertEquals(1, compose.onAllNodesWithText("Apple Inc.").fetchSemanticsNodes().size)
            tap("Gainers & losers")
            shows("Apple Inc.")
            // Once the list is switched to gainers and losers, its signed percents must be changes
            // of a few percent.
            showsPercentsAsChanges()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sort arrows drawn, to be seen
    fun industrySectorListOpensASectorsConstituents() {
        app.login()
        openMarket().use {
            // Index 1 picks the sectors' "More" link.
            tap("More", 1)
            assertEquals(MarketScreen.IndustrySector::class.java.name, app.route(it))
            listOf("Consumer", "Financials").forEach { shows(it) }
            // The sector card's text holds more than the name, hence the substring match and the
            // first node.
            compose.onAllNodesWithText("Technology", substring = true).onFirst().performClick()
            app.settle(1500)
            assertEquals(MarketScreen.SectorDetailUI::class.java.name, app.route(it))
            shows("AAPL")
            shows("MSFT")
            app.settle(1500)
            // After another 1.5 s the symbol is still on one node, so nothing that arrived in that
            // time duplicated its row.
            assertEquals(1, compose.onAllNodesWithText("AAPL").fetchSemanticsNodes().size)
            showsPercentsAsChanges()
            tap("Price")
            // The symbols come from the server's own list, so find always succeeds; the expected
            // order is the technology sector's constituents by price, highest first.
            listedInOrder(usByPrice().filter { s -> StandIn.server.market.find(s)!!.sector == "US_TECH" })
            // "% Chg" sorts descending, then ascending, and its arrow shows which
            val byChange = StandIn.server.market.symbols.filter { s -> s.sector == "US_TECH" }.sortedByDescending { s -> s.changePercent }.map { s -> s.symbol }
            // The first tap sorts by change from highest to lowest; the second tap reverses the
            // order.
            tap("% Chg")
            listedInOrder(byChange)
            assertEquals("desc", sortArrow("% Chg"))
            tap("% Chg")
            listedInOrder(byChange.reversed())
            assertEquals("asc", sortArrow("% Chg"))
        }
    }

    /** The sort arrow a header shows, told by its placeholder art's colour. */
    private fun sortArrow(header: String) = compose.onNodeWithText(header).captureToImage().toPixelMap().let { p ->
        val arrows = mapOf("desc" to Color(127, 41, 62), "asc" to Color(186, 187, 117), "none" to Color(58, 77, 108))
        // Returns the first key, in the map's order of desc, asc and none, whose colour appears at
        // any pixel of the header's capture, or null when none of them does.
        arrows.keys.firstOrNull { k -> (0 until p.width).any { x -> (0 until p.height).any { y -> p[x, y] == arrows[k] } } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the tabs take their real width beside the filter icon
    fun warrantsScreenerListsFiltersSortsAndOpensARow() {
        app.login()
        openMarket().use {
            tap("HK")
            // Every scrollable container is asked to scroll to the section; runCatching ignores
            // the ones that do not hold it.
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText("Warrants & CBBCs")) }
            }
            tap("Warrants & CBBCs")
            tap("More", 0)
            assertEquals(MarketScreen.WarrantsCBBCUI::class.java.name, app.route(it))
            // the screener's requests name the underlying index (the market tab's poll goes on behind it)
            val lastRequest = { statRequests().last { r -> r.contains("\"symbolCode\"") } }
            // the stand-in's HSI warrants (the first index chip) under the warrants' columns
            shows("% Chg")
            // The first index chip is the one selected, so its warrants are listed under the
            // warrant columns.
            shows("UBHSI@EC2606A")
            shows("SGHSI@EP2606B")
            // The second clickable node that matches the description matcher is taken as the
            // filter icon; its width is asserted as 20 dp before the click, so a different node at
            // that index fails here instead of being clicked.
            compose.onAllNodes(hasClickAction() and hasContentDescription(""))[1].assertWidthIsEqualTo(20.dp).performClick()
            app.settle(1500)
            tap("UBS")
            tap("Confirm")
            // The last screener request after the filter must carry issuerCodes with the chosen
            // issuer's code.
            assertTrue(lastRequest().let { it.contains("issuerCodes") && it.contains("\"UB\"") })
            shows("UBHSI@EC2606A")
            // The other issuer's warrant must be gone once the filter is applied.
            compose.onAllNodesWithText("SGHSI@EP2606B", substring = true).assertCountEquals(0)
            tap("CBBCs")
            // Switching to the CBBC tab changes the request's businessType.
            assertTrue(lastRequest().contains("\"businessType\":\"CBBC\""))
            shows("HS#HSIRC2606A")
            shows("SG#HSIRP2606B")
            tap("Price")
            // The price header sorts by the column named nominal in the request.
            assertTrue(lastRequest().contains("\"orderByColumn\":\"nominal\""))
            tap("SG#HSIRP2606B")
            assertEquals(TradeScreen.Quotation::class.java.name, app.route(it))
        }
    }

    @Test
    fun searchFindsByCodeAndNameKeepsHistoryAndStarsIntoTheWatchlist() {
        // The returned user is the server's record, whose watchlist is read after the star is
        // clicked.
        val user = app.login()
        // the app's symbol sync worker (the start schedules it too), run to its end before the search
        runBlocking { TestListenableWorkerBuilder<DateBaseWork>(ApplicationProvider.getApplicationContext()).build().doWork() }
        openMarket().use {
            tap("Search code or name")
            assertEquals(MarketScreen.Search::class.java.name, app.route(it))
            val field = compose.onNode(hasSetTextAction())
            field.performTextReplacement("00700")
            app.settle(1500)
            shows("Search results")
            shows("TENCENT")
            field.performTextReplacement("meituan")
            app.settle(1500)
            shows("MEITUAN-W")
            // Emptying the field must remove the results section altogether.
            field.performTextReplacement("")
            app.settle(1000)
            compose.onAllNodesWithText("Search results").assertCountEquals(0)
            field.performTextReplacement("00700")
            app.settle(1500)
            // The clickable node inside the result row is clicked, and the server's watchlist for
            // this user must then hold the code.
            compose.onNode(hasClickAction() and hasAnyAncestor(hasText("TENCENT", substring = true))).performClick()
            app.settle(2000)
            assertTrue(user.watchlist.contains("00700"))
            // Cancel returns to the market tab; opening search again must show the earlier pick
            // under the search history.
            tap("Cancel")
            assertEquals(MarketScreen.Main::class.java.name, app.route(it))
            tap("Search code or name")
            shows("Search history")
            shows("TENCENT")
        }
    }

    @Test
    fun ipoSectionListsTheStandInsIpos() {
        app.login()
        openMarket().use {
            tap("HK")
            compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
                runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText("IPO centre")) }
            }
            // the carousel turns to the next of the stand-in's IPOs every 3 s
            val ipos = setOf("NOVA ROBOTICS", "HARBOUR FOODS", "JADE BIOTECH")
            val seen = mutableSetOf<String>()
            // There are up to 30 rounds, and each one settles 500 ms only while some IPO name is
            // still unseen. With a turn every 3 s, showing all three names takes at least about 6
            // s, well within the roughly 15 s available.
            repeat(30) {
                if (seen.size < ipos.size) app.settle(500)
                seen += ipos.filter { name -> compose.onAllNodesWithText(name, substring = true).fetchSemanticsNodes().isNotEmpty() }
            }
            assertEquals(ipos, seen)
            // The IPO section must have fetched its home data from the server.
            assertTrue(StandIn.server.requests.any { it.path.orEmpty().startsWith("/chief-ipo-server/ipo/app/home") })
        }
    }

    @Test
    fun rankingRowOpensItsQuotation() {
        app.login()
        openMarket().use {
            // Tapping a ranking row's name must open that symbol's quotation.
            tap("Apple Inc.")
            assertEquals(TradeScreen.Quotation::class.java.name, app.route(it))
        }
    }
}
