/*
 * Renders the two pages of a deal-detail pager from one shared DealDetailUiState and sends taps
 * back through the optional DealDetailEventAction callbacks. Page 0 shows a time/price/volume
 * header above a deal-by-deal list. Page 1 shows filter buttons above a distribution view that
 * supports refresh and sort. Every callback is a safe call, so taps do nothing when action is
 * null. For US-exchange stocks both pages add a trading-session button, and that button needs
 * state.session to be non-null.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.trade.quotation.state.DealDetailEventAction
import com.app.trade.quotation.state.DealDetailUiState
import com.app.ui.theme.defaultFont
import com.app.ui.theme.smallTextStyle
import com.app.ui.theme.textStyle

/**
 * Holds no state of its own; each recomposition reads the current values from state.
 */
class DealDetailPageContent(
    private val state: DealDetailUiState,
    private val action: DealDetailEventAction?
) {

    @Composable
    fun PagerScope.renderPage(page: Int) {
        when (page) {
            0 -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The session button is shown only for US stocks. The !! on session.value
                    // throws if a US stock is rendered before a session is set.
                    if (state.stockState.exchange.value == Exchange.US) {
                        Box(modifier = Modifier.height(44.dp), contentAlignment = Alignment.CenterStart) {
                            DateRangeButton(state.session.value!!.showString()) {
                                action?.showTradingSession?.invoke(true)
                            }
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .height(32.dp)
                            .padding(vertical = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The column weights are 3, 4.4 and 4.4, which sum to 11.8. The time
                        // column therefore gets about 25% of the width, and price and volume about
                        // 37% each, both right-aligned.
                        Text(text = stringResource(R.string.time), modifier = Modifier.weight(3f), style = defaultFont().textStyle())
                        Text(text = stringResource(R.string.order_price), modifier = Modifier.weight(4.4f), style = defaultFont().textStyle(), textAlign = TextAlign.End)
                        Text(text = stringResource(R.string.trade_transaction_vol), modifier = Modifier.weight(4.4f), style = defaultFont().textStyle(), textAlign = TextAlign.End)
                    }
                    // The arguments after modifier are positional, so their order must match
                    // DealByDealUI's parameters. The first trailing lambda fetches trade data and
                    // the final one triggers update.
                    DealByDealUI(
                        modifier = Modifier.fillMaxSize(),
                        state.tradeUiState,
                        timeZone = if (state.stockState.exchange.value == Exchange.HK) "Asia/Hong_Kong" else "America/New_York",
                        state.preClose.value,
                        state.stockState.exchange.value,
                        style = smallTextStyle(),
                        { action?.getTradeData?.invoke() }
                    ) { action?.update?.invoke() }
                }
            }

            1 -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.height(44.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (state.stockState.exchange.value == Exchange.US) {
                            // The 10 dp gap is added only together with the session button, so the
                            // direction button sits flush left for non-US stocks.
                            DateRangeButton(state.session.value!!.showString()) { action?.showTradingSession?.invoke(true) }
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                        DateRangeButton(state.direction.value.showString()) { action?.showDirection?.invoke(true) }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Sorting direction comes from state.sortDown. The refresh lambda passes true,
                    // and the trailing lambda flips or applies the sort through action.sort.
                    DistributedWithRefresh(
                        state.tradeDistributedUiState,
                        state.preClose.value,
                        sortDescending = state.sortDown.value,
                        showSortIcon = true,
                        refresh = { action?.refresh?.invoke(true) }
                    ) { action?.sort?.invoke() }
                }
            }
        }
    }
}
