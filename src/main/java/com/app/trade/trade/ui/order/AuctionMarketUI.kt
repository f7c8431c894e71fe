/*
 * Builds the order form for an auction-market order as one column of titled rows, spaced 8dp
 * apart, all read from the given AuctionState. Displayed values come from auctionState.uiState,
 * and user input goes back through auctionState.eventAction, which is nullable. The calculator and
 * deposit actions are plain callbacks from the caller, so this panel holds no state of its own.
 */
package com.app.trade.trade.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.toShowName
import com.app.base.utils.kt.formatScale
import com.app.base.utils.kt.orPlaceholder
import com.app.trade.trade.state.data.order.AuctionState
import com.app.trade.trade.ui.OrderIconButton
import com.app.trade.trade.ui.order.common.QuantityContent
import com.app.trade.trade.ui.order.common.QuantityMaxBuyUI
import com.app.ui.theme.LABEL_FONT
import com.app.ui.theme.VALUE_FONT
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.rowWithTitle
import com.app.ui.ui.kit.SwitchButton

@Composable
fun AuctionMarketPanel(
    auctionState: AuctionState,
    showCalculator: () -> Unit,
    deposit: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The price row always shows a fixed dash, because no price is read from the state.
        rowWithTitle(title = stringResource(R.string.order_price), false) {
            Text(
                text = "--",
                textAlign = TextAlign.End,
                style = textStyle(VALUE_FONT)
            )
        }
        // This shares quantityUiState and quantityEventAction with QuantityMaxBuyUI at the bottom,
        // so both rows work on the same quantity state.
        QuantityContent(
            auctionState.uiState.quantityUiState,
            auctionState.eventAction?.quantityEventAction
        )
        rowWithTitle(title = stringResource(R.string.order_amount_estimate), false) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer takes up the free width and pushes the amount, currency and
                // calculator icon to the right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.Bottom) {
                    // toPlainString avoids exponent notation before formatting to scale 2, and a
                    // null estimate falls back to the placeholder.
                    Text(
                        text = auctionState.uiState.estimate.value?.toPlainString()?.formatScale(2).orPlaceholder(),
                        style = textStyle(VALUE_FONT),
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    // The currency label comes from the current symbol and falls back to the
                    // placeholder when the symbol or its currency is null.
                    Text(
                        text = auctionState.uiState.symbol.value?.currency?.toShowName().orPlaceholder(),
                        style = textStyle(LABEL_FONT)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
                OrderIconButton(R.drawable.order_calculator, { showCalculator() })
            }
        }
        // The trading session row is only shown for the US market
        if (auctionState.uiState.market.value.exchange == Exchange.US) {
            rowWithTitle(title = stringResource(R.string.order_trading_session)) {
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = auctionState.uiState.tradingSession.value.showString(),
                        style = textStyle(VALUE_FONT),
                    )
                }
            }
        }
        rowWithTitle(title = stringResource(id = R.string.order_held)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.weight(1f))
                // A tap calls switchHeld only when eventAction and switchHeld are both non-null;
                // otherwise the tap does nothing.
                SwitchButton(
                    auctionState.uiState.held.value,
                    { auctionState.eventAction?.switchHeld?.invoke() }
                )
            }
        }
        // The deposit callback is passed straight through, unchanged, with the shared quantity
        // state.
        QuantityMaxBuyUI(
            auctionState.uiState.quantityUiState,
            auctionState.eventAction?.quantityEventAction,
            deposit
        )
    }
}
