/*
 * Checks the account home against figures computed from StandIn.server's own records. Each test
 * adds a user, logs in during one app run, then launches again and compares what Home shows with
 * sums taken from that user's accounts and the market. A second launch in some tests shows that a
 * hidden balance, a closed banner or a column order is kept across restarts. The class runs on a
 * taller screen set through @Config. Position settings are reached through an icon with no text,
 * and reordered with a drag whose result is read back from MMKVHelper.
 */
package com.app.user.account.account

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.base.bean.sealed.PositionHeader
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.AppRun
import com.app.main.StandIn
import com.app.ui.nav.HomeScreen
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.math.BigDecimal
import java.math.RoundingMode
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The account home, All functions, account detail, position settings. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class AccountHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    private fun shows(text: String, substring: Boolean = false) = app.shows(text, substring)

    /** Logs in while the app runs (its account list arrives then, as after the login screen), then starts it again. */
    private fun loginInApp(account: String) = app.launch().use { app.login(account, "Passw0rd!"); app.settle(1500) }

    /**
     * Starts the app, taps the Home tab and checks the route is HomeScreen.Main before returning
     * the scenario for use.
     */
    private fun openHome() = app.launch().also {
        compose.onNodeWithText("Home").performClick()
        app.settle(1500)
        assertEquals(HomeScreen.Main::class.java.name, app.route(it))
    }

    /** The close button beside the banner carousel. */
    private val bannerClose = hasClickAction() and hasAnySibling(SemanticsMatcher.keyIsDefined(SemanticsActions.PageLeft))

    @Test
    fun accountHomeShowsTheStandInsNetAssetsAndPositions() {
        val user = StandIn.server.addUser("home1@example.com", "Passw0rd!", userType = 1)
        loginInApp("home1@example.com")
        val hk = user.accounts.first { it.exchange == "HK" }
        // The price comes from the server's market, so the expected figures follow whatever it
        // quotes.
        val price = StandIn.server.market.find("00700")!!.price
        // bought at half the price: the holding's P/L is about +100%
        hk.positions["00700"] = 100L to price.divide(BigDecimal(2))
        // Net assets are the HK account's cash plus 100 shares at the market price. For example,
        // cash 1,000,000 and price 300 give 1,030,000.
        val nav = hk.cash + price.multiply(BigDecimal(100))
        openHome().use {
            // Cut to whole units and grouped, so for example 1030000.75 is looked for as
            // "1,030,000".
            shows(String.format("%,d", nav.setScale(0, RoundingMode.DOWN).toBigInteger()))
            shows("00700", substring = true)
            // Raw texts are read from the unmerged tree, since merging joins them. With cost at
            // half the price, the profit is (p - p/2) / (p/2) = 100%, and the regex also allows
            // 99.xx% in case rounding of the halved cost lands just below.
            assertTrue(compose.onAllNodes(hasText("%", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.any { Regex("""\+(99|100)\.\d\d%""").matches(it) })
            // the stand-in's banners: a notice, and the carousel, whose close button closes it for this user
            shows("New fee schedule from next month")
            compose.onNode(bannerClose).performClick()
            // The close is confirmed by the /banner/cancel request the server records.
            app.until { StandIn.server.requests.any { r -> r.path.orEmpty().endsWith("/banner/cancel") } }
        }
        openHome().use {
            app.until { compose.onAllNodesWithText("New fee schedule from next month").fetchSemanticsNodes().isNotEmpty() }
            // After the relaunch the notice is back but the carousel's close button is not, so the
            // carousel stays closed for this user.
            assertTrue(compose.onAllNodes(bannerClose).fetchSemanticsNodes().isEmpty())
        }
    }

    /** A market buy sent to the stand-in as the trade screen sends it (it fills at once). */
    private fun marketBuy(accountId: String, symbol: String, qty: Int) = OkHttpClient().newCall(
        Request.Builder().url(StandIn.server.url.trimEnd('/') + "/chief-trader-x/v1/top/orders/new").header("authorization", "Bearer " + LocalUserUtils.token.value)
            .post("""{"AccountID":"$accountId","Symbol":"$symbol","Exchange":"HK","BuySell":"B","Qty":"$qty","OrderType":"MO","Channel":"6"}""".toRequestBody("application/json".toMediaType())).build()
    ).execute().close()

    /** The total-asset header (the stand-in's total in HKD, then in USD, the eye kept over a restart, the deposit page), and the account card following a fill that the stand-in pushes. */
    @Test
    fun assetHeaderSwitchesCurrencyHidesAndDepositsAndTheBalanceFollowsAFill() {
        val user = StandIn.server.addUser("home6@example.com", "Passw0rd!", userType = 1)
        loginInApp("home6@example.com")
        // Every account's cash is converted to HKD by the market and summed, then rounded to 2
        // places half up.
        val hkd = user.accounts.fold(BigDecimal.ZERO) { s, a -> s + StandIn.server.market.toHkd(a.cash, a.currency) }.setScale(2, RoundingMode.HALF_UP)
        openHome().use {
            shows(String.format("%,.2f", hkd))
            compose.onNode(hasText("HKD") and hasClickAction()).performClick()
            app.settle(400)
            compose.onNodeWithText("USD").performClick()
            app.settle(400)
            // The USD figure is the HKD total divided by 7.8, to 2 places half up. For example,
            // 7,800,000.00 is looked for as 1,000,000.00.
            shows(String.format("%,.2f", hkd.divide(BigDecimal("7.8"), 2, RoundingMode.HALF_UP)))
            compose.onNodeWithContentDescription("hide asset").performClick()
            app.settle(400)
            shows("******")
            val hk = user.accounts.first { it.exchange == "HK" }
            marketBuy(hk.accountId, "00883", 2000)
            // The expected securities value is the price the server recorded for 00883 times 2000
            // shares, formatted like the header.
            val value = String.format("%,.2f", hk.positions.getValue("00883").second.multiply(BigDecimal(2000)))
            // settle moves the compose clock too, which the account bus's debounce waits on
            app.until(10_000) { app.settle(100); compose.onAllNodes(hasText(value) and hasText("Securities value")).fetchSemanticsNodes().isNotEmpty() }
        }
        openHome().use {
            // The hidden balance is still hidden after the restart.
            shows("******")
            compose.onNodeWithText("Deposit").performClick()
            app.settle(800)
            assertEquals(HomeScreen.WebViewCompose::class.java.name, app.route(it))
        }
    }

    @Test
    fun moreOpensAllFunctionsAndATileOpensItsWebPage() {
        StandIn.server.addUser("home2@example.com", "Passw0rd!", userType = 1)
        loginInApp("home2@example.com")
        openHome().use {
            shows("All")
            compose.onNodeWithText("All").performClick()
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
            shows("Details")
            compose.onNodeWithText("Details").performClick()
            app.settle(1500)
            assertEquals(HomeScreen.AccountDetail::class.java.name, app.route(it))
            shows("Buying power", substring = true)
            // Matched as a substring, so text around the figure on the same node does not matter.
            shows("1,000,000", substring = true)
        }
    }

    /** From the account home, the orders panel's setting icon (it has no text) opens the position settings. */
    private fun openPositionSetting() = openHome().also {
        // A "Later" prompt may cover the panel, so it is dismissed first.
        if (compose.onAllNodesWithText("Later").fetchSemanticsNodes().isNotEmpty()) { compose.onAllNodesWithText("Later").onFirst().performClick(); app.settle(400) }
        // The icon is matched by its empty content description and by a sibling whose text
        // contains "Positions".
        compose.onNode(hasClickAction() and hasContentDescription("") and hasAnySibling(hasText("Positions", substring = true))).performClick()
        app.settle(800)
        assertEquals(HomeScreen.PositionSetting::class.java.name, app.route(it))
    }

    /**
     * Top edge, in root coordinates, of the first node with that text; smaller means higher on
     * screen.
     */
    private fun top(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().fetchSemanticsNode().boundsInRoot.top

    @Test
    fun positionColumnsAreReorderedAndKept() {
        StandIn.server.addUser("home4@example.com", "Passw0rd!", userType = 1)
        loginInApp("home4@example.com")
        val first = PositionHeader.MarketValueType.showText
        val second = PositionHeader.RealPriceType.showText
        openPositionSetting().use {
            app.until { compose.onAllNodesWithText(first).fetchSemanticsNodes().isNotEmpty() }
            assertTrue(top(first) < top(second))
            // y is the first row's top measured from the list's own top, the origin
            // performTouchInput uses.
            val y = top(first) - compose.onNode(hasScrollToIndexAction()).fetchSemanticsNode().boundsInRoot.top
            compose.onNode(hasScrollToIndexAction()).performTouchInput {
                // The press starts 28 dp inside the list's right edge and 28 dp below the row's
                // top, then moves down 20 steps of 4 dp, 80 dp in all.
                down(Offset(width - 28.dp.toPx(), y + 28.dp.toPx()))
                repeat(20) { moveBy(Offset(0f, 4.dp.toPx())) }
                up()
            }
            app.settle(800)
            // MMKVHelper keeps the headers by enum name; after the drag, RealPriceType must come
            // before MarketValueType.
            assertEquals(listOf(PositionHeader.RealPriceType.name, PositionHeader.MarketValueType.name), MMKVHelper.getPositionHeader().take(2))
        }
        openPositionSetting().use {
            app.until { compose.onAllNodesWithText(first).fetchSemanticsNodes().isNotEmpty() }
            // After the relaunch, the order read back from storage still puts the second column
            // above the first.
            assertTrue(top(second) < top(first))
        }
    }

    @Test
    fun positionHelpOpensFromPositionSettings() {
        StandIn.server.addUser("home5@example.com", "Passw0rd!", userType = 1)
        loginInApp("home5@example.com")
        openPositionSetting().use {
            compose.onNodeWithText("Cost price calculation").performClick()
            app.settle(800)
            assertEquals(HomeScreen.PositionHelper::class.java.name, app.route(it))
        }
    }
}
