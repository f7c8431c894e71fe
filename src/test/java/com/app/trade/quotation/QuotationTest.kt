package com.app.trade.quotation

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bus.Bus
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.main.nearestOptionExpiry
import com.app.trade.quotation.vm.DealDetailUIVM
import com.app.trade.quotation.vm.TransactionDetailVM
import com.app.ui.LoadState
import com.app.ui.nav.TradeScreen
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The quotation pages: a stock's page and its deal detail, a US option's page and the option chain. */
@RunWith(AndroidJUnit4::class)
class QuotationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun start(account: String) = app.startLoggedIn(account)

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun texts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        fun walk(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::walk)
        walk(root)
    }

    private fun bodies(part: String) = StandIn.server.requests.filter { it.path.orEmpty().contains(part) }.map { it.body.clone().readUtf8() }

    /** Posts [route] as the app's pushes and deep links do ("activity_navigate"). */
    @OptIn(DelicateCoroutinesApi::class)
    private fun open(route: String) {
        GlobalScope.launch(Dispatchers.Main) { Bus.getBus("activity_navigate").post(route) }
        app.settle(2000)
    }

    private fun scrollTo(text: String) {
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        app.settle(500)
    }

    @Test
    fun stockPageShowsPriceOrderBookTradesAndCompanyInfo() {
        start("quote1@example.com").use {
            open(TradeScreen.Quotation("HK", "00700", "false").route)
            app.until { shown("TENCENT") && texts().any { t -> Regex("""3\d\d\.\d{3}""").matches(t) } }
            scrollTo("Trades")
            app.until { shown("Bid") && texts().any { t -> Regex("""\d\d:\d\d:\d\d""").matches(t) } }
            // the fund flow of the stand-in's trades: its distribution by order size
            scrollTo("Fund distribution")
            app.until { shown("Extra large") }
            compose.onAllNodesWithText("Company profile").onFirst().performClick()
            app.until { texts().windowed(2).any { it == listOf("Company name", "TENCENT") } }
        }
    }

    @Test
    fun dealDetailPagesItsTrades() {
        start("quote2@example.com").use {
            open(TradeScreen.Quotation("HK", "00700", "false").route)
            app.until { shown("TENCENT") }
            scrollTo("More")
            compose.onAllNodesWithText("More").onFirst().performClick()
            app.settle(1000)
            assertEquals(TradeScreen.DealDetail::class.java.name, app.route(it))
            app.until { bodies("/symbol/trade-list").any { b -> b.contains("\"pageSize\":\"100\"") } }
            compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToIndex(99)
            app.until { bodies("/symbol/trade-list").any { b -> b.contains("minTime") } }
        }
    }

    @Test
    fun usStockPageShowsItsOptionChain() {
        start("quote3@example.com").use {
            open(TradeScreen.Quotation("US", "AAPL", "false").route)
            app.until { shown("Apple Inc.") }
            compose.onAllNodesWithText("Options").onFirst().performClick()
            // the expirations, then the strikes of the first one with their calls and puts
            app.until { shown("(M)") && texts().let { t -> "Strike price" in t && "190.00" in t } }
        }
    }

    @Test
    fun usOptionPageShowsTheOptionsQuote() {
        start("quote4@example.com").use {
            val day = nearestOptionExpiry()
            val symbol = "AAPL${day}C00190000"
            val name = "AAPL $day 190.00C"
            open(TradeScreen.Option("USOPTION", symbol).route)
            app.until { shown(name) && texts().windowed(2).any { w -> w == listOf("Strike price", "190.00") } }
            assertEquals(TradeScreen.Option::class.java.name, app.route(it))
            // the option's trades, from its price as a stock's
            scrollTo("Trades")
            app.until { texts().any { t -> Regex("""\d\d:\d\d:\d\d""").matches(t) } }
        }
    }

    @Test
    fun aTradeListThatFailsShowsItsErrorOnBothTradePages() {
        app.login("quote5@example.com")
        // a symbol the backend does not know: the trade list comes back as a failure
        val page = TransactionDetailVM().apply { state.uiState.stockState.symbol.value = "99999" }
        val detail = DealDetailUIVM().apply { getState().uiState.stockState.symbol.value = "99999" }
        page.loadTradeData()
        detail.loadTradeData()
        app.until { listOf(page.state.uiState.tradeUiState, detail.getState().uiState.tradeUiState).all { it.tradeList.loadState.value is LoadState.Err } }
    }
}
