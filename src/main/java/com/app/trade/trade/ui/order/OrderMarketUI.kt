/*
 * Builds the market-order form as one Compose column: a price row with no content, the quantity
 * input, the estimated amount with its currency and a calculator button, a trading-session row for
 * the US exchange only, a held toggle, and the max-buy section. Values come from the state holders
 * in marketState.uiState, and user actions go through the nullable eventAction, so a missing
 * action does nothing.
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
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.toShowName
import com.app.base.utils.kt.formatWithPrecision
import com.app.base.utils.kt.textOrDefault
import com.app.trade.trade.state.data.order.MarketState
import com.app.trade.trade.ui.OrderIconButton
import com.app.trade.trade.ui.order.common.QuantityContent
import com.app.trade.trade.ui.order.common.QuantityMaxBuyUI
import com.app.ui.theme.themedTextStyle
import com.app.ui.theme.unitTextStyle
import com.app.ui.theme.valueTextStyle
import com.app.ui.ui.compose.rowWithTitle
import com.app.ui.ui.kit.RadioButton

/**
 * 市价单
 */
@Composable
fun OrderMarketUI(marketState: MarketState, showCalculator: () -> Unit, deposit: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Both values are read on each recomposition; eventAction can be null, which is why every
        // use of it below is a safe call.
        val uiState = marketState.uiState
        val eventAction = marketState.eventAction
        // The same input state is passed to QuantityContent and QuantityMaxBuyUI, so the quantity
        // field and the max-buy section share it.
        val quantityState = uiState.inputState
        //买入价
        rowWithTitle(stringResource(id = R.string.order_price), false) {
        }
        // 买入数量
        QuantityContent(quantityState, eventAction?.quantityEventAction)
        // 预估金额
        rowWithTitle(stringResource(id = R.string.order_amount_estimate)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer takes the free width, pushing the amount and the calculator
                // button to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.Bottom) {
                    // A null estimate falls through to textOrDefault; otherwise the number is
                    // written in plain notation and then formatted to two decimals.
                    Text(text = uiState.amountEstimate.value?.toPlainString()?.formatWithPrecision(2).textOrDefault(), style = themedTextStyle(valueTextStyle))
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(text = uiState.symbolInfo.value?.currency?.toShowName().textOrDefault(), style = themedTextStyle(unitTextStyle))
                    Spacer(modifier = Modifier.width(12.dp))
                }
                OrderIconButton(iconRes = R.drawable.order_calculator, showCalculator)
            }
        }
        // Only the US exchange shows the trading-session row; every other exchange skips it.
        if(uiState.marketBean.value.exchange == Exchange.US) {
            //交易时段
            rowWithTitle(stringResource(id = R.string.order_trading_session)) {
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.weight(1f))
                    Text(text = uiState.tradingSession.value.showString(), style = themedTextStyle(valueTextStyle))
                }
            }
        }
        rowWithTitle(stringResource(id = R.string.order_held)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.weight(1f))
                // The click does not change isHeld itself; it calls switchHeld, and the button
                // shows the new value only after isHeld is updated.
                RadioButton(uiState.isHeld.value, onClick = {
                    marketState.eventAction?.switchHeld?.invoke()
                })
            }
        }
        //最大可买
        QuantityMaxBuyUI(quantityState, eventAction?.quantityEventAction, deposit)
    }
}
