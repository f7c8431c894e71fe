/*
 * Runs the whole app through AppRun and the Compose test rule with an account logged in to
 * StandIn.server. Trade screens are opened by posting routes on the "activity_navigate" bus, then
 * used as a user would: typing in the order form, tapping buttons by their text and scrolling
 * lists. Checks combine what is on screen with the requests the server recorded, whose bodies are
 * read back as JSON text. Call order matters: open records where the request log stood, so asked
 * only sees later requests, and buy expects the order form to be showing already. Two tests call
 * OrdersSortHelper and TradeMainVM directly, without the UI.
 */
package com.app.trade

import android.os.Looper
import com.app.base.bean.type.OrderIndicator
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.trade.bean.MarketBean
import com.app.trade.trade.vm.TradeMainVM
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.sealed.OrdersSortType
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.main.AppRun
import java.math.BigDecimal
import com.app.main.StandIn
import com.app.main.nearestOptionExpiry
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.OrdersSortHelper
import com.app.ui.bean.ListSort
import com.app.ui.nav.TradeScreen
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The quotation page, the trade screen and the order jobs (place, modify, cancel, fill, history, option order) from the app's routes, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class TradeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    /**
     * Returns the running app, which use closes at the end of each test.
     */
    private fun start(account: String) = app.startLoggedIn(account)

    /**
     * Position in the server's request log at the last open. asked skips everything before it.
     */
    private var before = 0
    /**
     * True if any request since the last open has a path containing part. A null path counts as
     * empty.
     */
    private fun asked(part: String) = StandIn.server.requests.drop(before).any { r -> r.path.orEmpty().contains(part) }

    /**
     * Matches text anywhere inside a node's text, so a label counts even when it is part of a
     * longer one.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Posts [route] as the app's pushes and deep links do ("activity_navigate"). */
    @OptIn(DelicateCoroutinesApi::class)
    private fun open(route: String) {
        // Taken before posting, so the requests the new screen makes are the ones asked sees.
        before = StandIn.server.requests.size
        // The bus post needs a coroutine, so it is launched on the main dispatcher. settle then
        // gives the navigation 2 seconds.
        GlobalScope.launch(Dispatchers.Main) { Bus.getBus("activity_navigate").post(route) }
        app.settle(2000)
    }

    @Test
    fun quotationPageTradeOpensTheOrderFormWhichAsksTheStandInForMaxBuy() {
        start("trade2@example.com").use {
            open(TradeScreen.Quotation("HK", "00700", "false").route)
            assertEquals(TradeScreen.Quotation::class.java.name, app.route(it))
            app.until(15_000) { shown("TENCENT") }
            click("Trade")
            assertEquals(TradeScreen.Trade::class.java.name, app.route(it))
            // The form's first field is the price, filled once the quote arrives. The wait ends
            // when the maxBuy request has been made and that field is not empty.
            app.until(15_000) { asked("/top/order/maxBuy") && inputs().firstOrNull().orEmpty().isNotEmpty() }
        }
    }

    @Test
    fun ordersSortByDecimalPrices() {
        // Compared as text, "1000.25" would sort before "371.50". The expected order shows the
        // helper compares the prices as decimals.
        val orders = listOf("372.00", "1000.25", "371.50").map { TradeOrderListResponse(price = it) }
        assertEquals(listOf("371.50", "372.00", "1000.25"), OrdersSortHelper(orders, OrdersSortType.TimeType, ListSort.ASC).map { it.price })
        assertEquals(listOf("1000.25", "372.00", "371.50"), OrdersSortHelper(orders, OrdersSortType.TimeType, ListSort.DESC).map { it.price })
    }

    @Test
    fun orderTypesRebuiltFromTwoThreadsAtOnceAreListedOnce() {
        // updateMarket rebuilds the order types on the main thread, and the symbol load again from an IO thread
        val vm = TradeMainVM().apply {
            currentMarket.value = MarketBean(Exchange.HK, "00700")
            tradeSymbolInfo.value = USTradeSymbolInfoResponse() // symbol info that is not suspended
        }
        // Thirty rounds give the two threads many chances to interleave. Every round must still
        // list each of the three indicators once, in this order.
        repeat(30) {
            // Both threads wait on the latch, so one countDown releases them together and their
            // rebuilds overlap.
            val go = CountDownLatch(1)
            (1..2).map { thread { go.await(); vm.initOrderFormState() } }.also { go.countDown() }.forEach { it.join() }
            // Idling the main looper a few times lets work posted to the main thread finish before
            // the list is read.
            repeat(5) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals(listOf(OrderIndicator.EnhancedLimited, OrderIndicator.Market, OrderIndicator.Auction), vm.orderFormState.uiState.indicators.toList())
        }
    }

    private fun click(text: String) {
        // runCatching ignores a failed performScrollTo, for example on a node outside any
        // scrollable, and the click still happens.
        compose.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        app.settle(500)
    }

    /** The texts of the input fields on screen, in order. */
    private fun inputs() = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().map { it.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty() }

    /** Enters [quantity] in the order form (its price already the current one) and buys, confirming. */
    private fun buy(quantity: String) {
        // Waits up to 20 seconds for the price field to be filled with the current price. Field 1
        // is the quantity.
        app.until(20_000) { inputs().firstOrNull().orEmpty().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(quantity)
        compose.onAllNodesWithText("Buy").onLast().performClick() // the form's button, after a listed buy row's side
        app.settle(500)
        click("Confirm buy")
    }

    /** Scrolls the page's list to the row showing [text], then [more] px on (clear of the buy/sell bar). */
    private fun scrollTo(text: String, more: Float = 0f) {
        // Takes the first vertical scrollable that can scroll to a child and brings the matching
        // row into view. ScrollBy then moves a further more pixels down.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasScrollToNodeAction()).onFirst()
            .performScrollToNode(hasText(text, substring = true)).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, more) }
        app.settle(300)
    }

    /** Buys [quantity] and waits until today's orders list the one working order. */
    private fun buyAndSeeItListed(quantity: String) {
        buy(quantity)
        scrollTo("Open (")
        app.until(15_000) { shown("Open (1)") }
    }

    /**
     * Reads the body of the latest request whose path contains part. It reads from a clone, so the
     * recorded body can be read again by later calls.
     */
    private fun sent(part: String) = StandIn.server.requests.last { it.path.orEmpty().contains(part) }.body.clone().readUtf8()

    @Test
    fun limitBuyIsRefusedWithoutQuantityThenPlacedAndListedInTodaysOrders() {
        start("orders1@example.com").use {
            open(TradeScreen.Trade("HK", "00700").route)
            app.until(20_000) { inputs().firstOrNull().orEmpty().isNotEmpty() }
            // With the quantity cleared, the Buy tap fails validation, so no order request may
            // follow.
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("")
            click("Buy")
            app.until(10_000) { shown("Please enter a quantity.") }
            assertFalse(asked("/orders/new"))
            // Dismisses the validation prompt before the real buy.
            click("Confirm")
            buyAndSeeItListed("200")
            // The assertion message is the sent body, shown if the check fails.
            assertTrue(sent("/orders/new"), sent("/orders/new").contains("\"Qty\":\"200\""))
            // a second working order a dollar lower: both rows listed, then a bulk cancel empties the list
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(BigDecimal(inputs()[0]).subtract(BigDecimal.ONE).toPlainString())
            buy("100")
            scrollTo("Cancel all", 200f)
            // Exactly two clickable rows showing 00700 means both working orders are listed.
            app.until(15_000) { compose.onAllNodes(hasText("00700") and hasClickAction()).fetchSemanticsNodes().size == 2 }
            click("Cancel all")
            click("Confirm")
            app.until(15_000) { asked("/orders/bulkCancel") && shown("Open (0)") }
        }
    }

    @Test
    fun workingOrderIsModifiedThenCancelledFromItsDetail() {
        start("orders2@example.com").use {
            open(TradeScreen.Trade("HK", "00700").route)
            buyAndSeeItListed("100")
            scrollTo("00700")
            // the row's own tap target (its middle holds the quantity -/+ buttons)
            compose.onNode(hasText("00700") and hasClickAction()).performTouchInput { click(Offset(10f, 10f)) }
            app.until(10_000) { shown("Confirm changes") }
            // the detail sheet's fields come after the order form's: new price, new quantity
            compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 2] }.performTextReplacement("379.8")
            // the new quantity cleared, as before typing one, then typed
            listOf("", "200").forEach { q -> compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(q); app.settle(300) }
            click("Confirm changes")
            app.until(15_000) { asked("/orders/modify") }
            // The modify body must carry the new price exactly as typed and the new quantity.
            assertTrue(sent("/orders/modify"), sent("/orders/modify").let { b -> b.contains("\"Price\":\"379.8\"") && b.contains("\"Qty\":\"200\"") })
            app.until(10_000) { shown("379.800") }
            click("Cancel order")
            click("Confirm")
            app.until(15_000) { asked("/orders/cancel") }
            // Each OrderNo is read as the text between "OrderNo":" and the next quote. Equal
            // values show the cancel targets the order that was just modified.
            assertEquals(sent("/orders/modify").substringAfter("\"OrderNo\":\"").substringBefore('"'),
                sent("/orders/cancel").substringAfter("\"OrderNo\":\"").substringBefore('"'))
            // Passes once the detail sheet has closed, the list is empty and the cancel notice is
            // shown.
            app.until(10_000) { !shown("Confirm changes") && shown("Open (0)") && shown("Buy order cancelled") }
        }
    }

    @Test
    fun orderAmountIsPriceTimesQuantityOnTheFormAndInTheConfirmation() {
        start("orders5@example.com").use {
            open(TradeScreen.Trade("HK", "00700").route)
            app.until(20_000) { inputs().firstOrNull().orEmpty().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("65.1")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("400")
            // 65.1 × 400 = 26,040.00, shown on the form once both fields are filled.
            app.until(10_000) { shown("26,040.00") }
            compose.onAllNodesWithText("Buy").onLast().performClick()
            // After the form's Buy is tapped, the amount appears twice: on the form and in the
            // confirmation.
            app.until(10_000) { shown("Confirm buy") && compose.onAllNodesWithText("26,040.00").fetchSemanticsNodes().size == 2 }
        }
    }

    @Test
    fun filledOrderShowsInPositionsAndHistoryWithItsDetail() {
        start("orders3@example.com").use {
            open(TradeScreen.Trade("HK", "00700").route)
            buyAndSeeItListed("100")
            // The account's only order number. single() fails if the buy placed no order or more
            // than one.
            val orderNo = StandIn.server.orderNos(StandIn.server.user("orders3@example.com")!!.userId).single()
            // Filling the order on the server moves it from open orders to positions.
            StandIn.server.fillOrder(orderNo)
            app.until(15_000) { shown("Positions (1)") && shown("Open (0)") }
            click("Positions (1)")
            app.until(10_000) { compose.onAllNodesWithText("00700").fetchSemanticsNodes().isNotEmpty() } // the holding's row
            click("History (1)")
            scrollTo("Order history", 100f)
            click("Order history")
            assertEquals(TradeScreen.HistoryOrder::class.java.name, app.route(it))
            app.until(15_000) { shown("TENCENT") }
            // the status filter (its button shows the one chosen) keeps the rows of that status: the filled order is not pending
            val tap = { t: String -> compose.onAllNodesWithText(t, useUnmergedTree = true).onFirst().performClick(); app.settle(500) }
            tap("Order status"); tap("Pending")
            app.until(15_000) { !shown("TENCENT") }
            // The filter button now reads Pending, so tapping it reopens the filter to choose
            // Filled.
            tap("Pending"); tap("Filled")
            app.until(15_000) { shown("TENCENT") }
            compose.onAllNodesWithText("TENCENT").onFirst().performClick()
            app.settle(500)
            // Takes the last "Order details" node and scrolls it into view before tapping.
            compose.onAllNodesWithText("Order details").onLast().performScrollTo().performClick()
            app.settle(500)
            assertEquals(TradeScreen.OrderDetail::class.java.name, app.route(it))
            app.until(15_000) { shown(orderNo) && shown("Fill time") }
        }
    }

    @Test
    fun usOptionLimitBuyIsPlaced() {
        start("orders4@example.com").use {
            // an AAPL call of the stand-in's chains: next month's third Friday, strike 185
            val option = "AAPL" + nearestOptionExpiry() + "C00185000"
            // Exchange.USOption.type gives the exchange part of the route for an option symbol.
            open(TradeScreen.Trade(Exchange.USOption.type, option).route)
            buy("2") // at the price the form fills in
            app.until(15_000) { asked("/orders/optionsNew") }
            // The option order body uses a lower-case "qty" key and carries the full option
            // symbol.
            assertTrue(sent("/orders/optionsNew"), sent("/orders/optionsNew").let { b -> b.contains("\"qty\":\"2\"") && b.contains(option) })
            app.until(10_000) { shown("Order submitted") }
        }
    }
}
