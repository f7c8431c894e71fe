package com.app.trade

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bus.Bus
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.ui.nav.TradeScreen
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** E jobs: the quotation page and the trade screen opened as the app's routes do, against the stand-in. */
@RunWith(AndroidJUnit4::class)
class TradeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun start(account: String) = app.launch().also {
        StandIn.server.addUser(account, "Passw0rd!", userType = 1)
        app.login(account, "Passw0rd!")
        app.settle(1000)
        if (shown("Update later")) { compose.onAllNodesWithText("Update later").onFirst().performClick(); app.settle(400) }
    }

    private var before = 0
    private fun asked(part: String) = StandIn.server.requests.drop(before).any { r -> r.path.orEmpty().contains(part) }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Posts [route] as the app's pushes and deep links do ("activity_navigate"). */
    @OptIn(DelicateCoroutinesApi::class)
    private fun open(route: String) {
        before = StandIn.server.requests.size
        GlobalScope.launch(Dispatchers.Main) { Bus.getBus("activity_navigate").post(route) }
        app.settle(2000)
    }

    @Test
    fun quotationPageOpensForTheStock() {
        start("trade1@example.com").use {
            open(TradeScreen.Quotation("HK", "00700", "false").route)
            assertEquals(TradeScreen.Quotation::class.java.name, app.route(it))
        }
    }

    @Test
    fun tradeScreenOpensAndAsksTheStandInForMaxBuy() {
        start("trade2@example.com").use {
            open(TradeScreen.Trade("HK", "00700").route)
            assertEquals(TradeScreen.Trade::class.java.name, app.route(it))
            app.until(15_000) { asked("/top/order/maxBuy") }
        }
    }
}
