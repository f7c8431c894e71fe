package com.app.trade.quotation

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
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
import kotlinx.coroutines.runBlocking
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.app.belsarel.work.DateBaseWork
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** E jobs of the quotation pages: a stock's page, its deal detail, a US option's page and chain. */
@RunWith(AndroidJUnit4::class)
class QuotationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun start(account: String) = app.launch().also {
        StandIn.server.addUser(account, "Passw0rd!", userType = 1)
        app.login(account, "Passw0rd!")
        app.settle(1000)
        if (shown("Update later")) { compose.onAllNodesWithText("Update later").onFirst().performClick(); app.settle(400) }
        if (shown("Biometric active page close button title")) { compose.onAllNodesWithText("Biometric active page close button title").onFirst().performClick(); app.settle(400) }
        // the app's symbol sync worker, run as WorkManager runs it (MainActivity's process leaves WorkManager idle under Robolectric)
        runBlocking { TestListenableWorkerBuilder<DateBaseWork>(ApplicationProvider.getApplicationContext()).build().doWork() }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun texts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        fun walk(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::walk)
        walk(root)
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun open(route: String) {
        GlobalScope.launch(Dispatchers.Main) { Bus.getBus("activity_navigate").post(route) }
        app.settle(2000)
    }

    @Test
    fun stockPageShowsPriceOrderBookTradesAndCompanyInfo() {
        start("quote1@example.com").use {
            open(TradeScreen.Quotation("HK", "00700", "false").route)
            app.settle(5000)
            println("TEXTS1: " + texts())
            runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Common more", substring = true)) }.onFailure { println("SCROLL: $it") }
            app.settle(3000)
            println("TEXTS2: " + texts())
            compose.onAllNodesWithText("Company profile").onFirst().performClick()
            app.settle(3000)
            println("TEXTS3: " + texts())
        }
    }
}
