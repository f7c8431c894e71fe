package com.app.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import chart.data.ChartDataHelper
import chart.data.ChartView
import chart.data.KLineAdapter
import chart.data.KLineChartView
import chart.data.KLineEntry
import com.app.base.bean.TimePeriod
import com.app.base.bean.getDescription
import com.app.base.bus.Bus
import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator
import com.app.chart.set.UserSetInfo
import com.app.chart.vm.ChartUIVM
import com.app.chart.vm.SymbolCollector
import com.app.chart.util.formatFixedDecimals
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.main.nearestOptionExpiry
import com.app.main.ui.MainActivity
import com.app.socket.SocketManage
import com.app.ui.nav.TradeScreen
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The quotation's chart, its settings, the deals sheet and the mini charts, against the stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class ChartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun start(account: String) = app.startLoggedIn(account)

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun dump() = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { root ->
        fun walk(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::walk)
        walk(root)
    }.joinToString(" | ") + "\nrequests: " + StandIn.server.requests.map { it.path }.takeLast(30)

    /** Waits for [done]; a timeout fails with what the chart, the stand-in and the screen hold. */
    private fun waitFor(s: ActivityScenario<MainActivity>?, done: () -> Boolean) = runCatching { app.until(30_000, done) }.onFailure {
        throw AssertionError("chart: " + s?.let { chart(it) } + " bars: " + s?.let { bars(it).size } + " klines asked: " + klineAsks() + "\n" + dump(), it)
    }

    private fun tap(text: String) {
        assertTrue("\"$text\" not shown in\n" + dump(), shown(text))
        compose.onAllNodesWithText(text)[0].performClick()
        app.settle(1000)
    }

    /** Opens the quotation of Tencent as the app's pushes and deep links do ("activity_navigate"). */
    @OptIn(DelicateCoroutinesApi::class)
    private fun openTencent() {
        GlobalScope.launch(Dispatchers.Main) { Bus.getBus("activity_navigate").post(TradeScreen.Quotation("HK", "00700", "false").route) }
        app.settle(2000)
    }

    private fun find(v: View): KLineChartView? =
        v as? KLineChartView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    private fun chart(s: ActivityScenario<MainActivity>): KLineChartView? {
        var view: KLineChartView? = null
        s.onActivity { view = find(it.window.decorView) }
        return view
    }

    /** The bars the quotation's chart view holds. */
    private fun bars(s: ActivityScenario<MainActivity>): List<KLineEntry> = (chart(s)?.adapter as? KLineAdapter)?.datas.orEmpty()

    @Suppress("UNCHECKED_CAST")
    private fun subCharts(s: ActivityScenario<MainActivity>) =
        ChartView::class.java.getDeclaredField("subNames").apply { isAccessible = true }.get(chart(s)) as List<String>

    private fun klineAsks(): List<JsonObject> = StandIn.server.requests.filter { it.path.orEmpty().endsWith("/quote-api/api/v1/klines") }
        .map { JsonParser.parseString(it.body.clone().readUtf8()).asJsonObject }

    private val intraday get() = TimePeriod.DayTime.getDescription(RuntimeEnvironment.getApplication())
    private val day get() = TimePeriod.D1_2.getDescription(RuntimeEnvironment.getApplication())

    /** The settings icon: the right-most tappable thing on the row of the period buttons. */
    private fun openSettings() {
        val row = compose.onAllNodesWithText(day, useUnmergedTree = true).fetchSemanticsNodes()[0].boundsInRoot
        val nodes = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val icon = nodes.indices.filter { nodes[it].boundsInRoot.center.y in row.top..row.bottom }.maxBy { nodes[it].boundsInRoot.right }
        compose.onAllNodes(hasClickAction())[icon].performClick()
        app.settle(1000)
    }

    @Test
    fun chartDrawsTheIntradayLineAndTheDayKlinesOfTheStandInAndFollowsTheKlineSocket() {
        start("chart1@example.com").use { s ->
            val before = klineAsks().size
            openTencent()
            waitFor(s) { bars(s).isNotEmpty() }
            assertTrue(klineAsks().drop(before).any { it.get("exchange").asString == "HK" && it.get("interval").asString == "1m" })
            // the kline socket's bar of Tencent (HK 301, id 700) for the current minute becomes the chart's last bar
            waitFor(s) {
                val pushed = SocketManage.getKlineHK()["301.700"]
                pushed != null && bars(s).last().let { it.getTime() == pushed.time && it.getClose() == pushed.c.toFloat() }
            }
            val intradayAsks = klineAsks().size
            tap(day)
            waitFor(s) { klineAsks().drop(intradayAsks).any { it.get("interval").asString == "1d" } && bars(s).size >= 100 }
        }
    }

    @Test
    fun aSocketReconnectSplicesTheNewestKlinesIntoTheChart() {
        start("chart5@example.com").use { s ->
            openTencent()
            waitFor(s) { bars(s).isNotEmpty() }
            val before = klineAsks().size
            val held = bars(s).size
            // the gateway closes the sockets of an expired token; the app renews it and reconnects
            StandIn.server.expireAccessTokens()
            var emptied = false
            waitFor(s) { emptied = emptied || bars(s).isEmpty(); klineAsks().drop(before).any { it.get("interval").asString == "1m" } }
            repeat(20) { app.settle(100); emptied = emptied || bars(s).isEmpty() }
            // spliced in place: the chart never went blank as a fresh load would leave it
            assertTrue(!emptied && bars(s).size >= held)
        }
    }

    @Test
    fun aReconnectPutsTheNewestTradesInFrontOfTheLoadedPages() {
        app.login("chart8@example.com")
        val vm = ChartUIVM().apply {
            state.chartUiState.stockState.symbol.value = "03690"
            state.chartUiState.tradeState.paging.setPageSize(100)
        }
        val trades = vm.state.chartUiState.tradeState.paging.records
        vm.loadTrades()
        app.until { trades.size == 100 }
        vm.loadTrades()
        app.until { trades.size == 200 }
        val loaded = trades.toList()
        // the stand-in books a trade every 3 s; the reconnect's refresh asks for the newest page
        Thread.sleep(3100)
        runBlocking { SymbolCollector(vm).emit("") }
        app.until { vm.tradeJob?.isCompleted == true }
        assertTrue(trades.size > 200 && trades.first().time > loaded.first().time && trades.takeLast(200) == loaded)
    }

    @Test
    fun periodIndicatorsAndChartTypeChosenOnTheChartAreKept() {
        start("chart2@example.com").use { s ->
            openTencent()
            waitFor(s) { bars(s).isNotEmpty() }
            tap(day)
            tap(ChiefIndicator.MACD.name)
            assertTrue(subCharts(s).toString(), subCharts(s).contains("MACD"))
            openSettings()
            tap("Line")
            assertEquals(ChiefChartType.Line, UserSetInfo.chartTypeEnum)
            // a quotation opened later starts on the day K-line
            s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            app.settle(1000)
            val before = klineAsks().size
            openTencent()
            waitFor(s) { klineAsks().drop(before).any { it.get("interval").asString == "1d" } && bars(s).size >= 100 }
            assertEquals(TimePeriod.D1_2, UserSetInfo.timePeriodPeriod)
        }
    }

    @Test
    fun subPaneTitlesAreTheAppsOwnInAStripAtTheTopOfEachPane() {
        start("chart7@example.com").use { s ->
            openTencent()
            waitFor(s) { bars(s).isNotEmpty() }
            tap(day)
            waitFor(s) { bars(s).size >= 100 }
            tap(ChiefIndicator.RSI.name)
            tap(ChiefIndicator.MACD.name)
            val view = chart(s)!!
            val viewTop = IntArray(2).also { view.getLocationInWindow(it) }[1]
            // the app's titles inside the chart view (the indicator tabs lie below it)
            fun titleTop(name: String) = compose.onAllNodesWithText(name, useUnmergedTree = true).fetchSemanticsNodes()
                .map { it.boundsInRoot.top - viewTop }.single { it in 0f..view.height.toFloat() }
            val (vol, rsi, macd) = listOf("VOL", "RSI", "MACD").map(::titleTop)
            val pane = rsi - vol
            assertTrue("$vol $rsi $macd in ${view.height}", pane > 0 && Math.abs(macd - rsi - pane) <= 1 && macd + pane <= view.height + 1)
            val dif = ChartDataHelper.series("MACD", bars(s))[0].last().value.formatFixedDecimals(3)
            assertTrue(dump(), shown("DIF: $dif") && shown("RSI6: "))
            // the chart view leaves those titles to the app: no legend of its own in the sub-panes
            val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
            s.onActivity { view.draw(canvas) }
            val drawn = (0 until shadowOf(canvas).textHistoryCount).map { shadowOf(canvas).getDrawnTextEvent(it).text }
            assertTrue(drawn.toString(), drawn.none { "RSI" in it || "DIF" in it })
        }
    }

    @Test
    fun dealListBesideTheChartOpensTheDealsSheetWithTradesAndVolumeDistribution() {
        start("chart3@example.com").use { s ->
            UserSetInfo.showDealList = true
            openTencent()
            waitFor(s) { bars(s).isNotEmpty() }
            val bar = compose.onAllNodesWithText(intraday, useUnmergedTree = true).fetchSemanticsNodes()[0].boundsInRoot
            compose.onRoot().performTouchInput { click(Offset(width - 60.dp.toPx(), bar.bottom + 80.dp.toPx())) }
            app.settle(1500)
            assertTrue(dump(), shown("Trades") && shown("Statistics"))
            waitFor(s) { StandIn.server.requests.any { it.path.orEmpty().contains("turnover-distribution") } }
            assertTrue(StandIn.server.requests.any { it.path.orEmpty().endsWith("/symbol/trade-list") })
        }
    }

    @Test
    @OptIn(DelicateCoroutinesApi::class)
    fun anOptionsChartDrawsTheKlinesOfItsPrice() {
        start("chart6@example.com").use { s ->
            val option = "AAPL" + nearestOptionExpiry() + "C00190000"
            GlobalScope.launch(Dispatchers.Main) { Bus.getBus("activity_navigate").post(TradeScreen.Option("USOPTION", option).route) }
            waitFor(s) { bars(s).isNotEmpty() }
        }
    }

    @Test
    fun watchlistAndRankingRowsShowMiniChartsOfTheStandInsFiveMinuteKlines() {
        StandIn.server.addUser("chart4@example.com", "Passw0rd!").watchlist =
            "{\"data\":{\"Default\":{\"fav\":[{\"code\":\"00700\",\"marketType\":\"HK\"},{\"code\":\"AAPL\",\"marketType\":\"US\"}],\"sticky\":[]}}}"
        app.login("chart4@example.com", "Passw0rd!")
        app.launch().use { s ->
            app.settle(2000)
            // the watchlist opens on the group of the market whose hours it is; "All" holds both rows
            tap("All")
            // the rows on screen get their mini charts once the list comes to rest
            compose.onAllNodes(isRoot())[0].performTouchInput { swipeUp() }
            waitFor(s) { StandIn.server.requests.any { r -> r.path.orEmpty().endsWith("/klines/m5") && r.body.clone().readUtf8().contains("AAPL") } }
            app.passStartDialogs()
            tap("Market")
            waitFor(s) { SocketManage.miniChart.values.count { it.size == 48 } >= 3 }
        }
    }
}
