/*
 * Renders the limit-order form as a column of rows: price, quantity, an order amount with a
 * calculator button, a trading-session picker shown only for US-exchange markets, a held toggle
 * and a max-buy section. Every row reads its values from limitState.uiState and reports user
 * actions through limitState.eventAction. Because eventAction and its members are nullable and are
 * called with ?., a missing handler turns an action into a no-op. The session picker's dialog
 * hands the chosen session to onTradingSessionSelected, which forwards it to setTradingSession.
 */
package com.app.trade.trade.ui.order

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSession
import com.app.base.bean.type.toShowName
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.usdNum
import com.app.trade.trade.state.data.order.LimitState
import com.app.trade.trade.ui.OrderIconButton
import com.app.trade.trade.ui.order.common.PriceLabel
import com.app.trade.trade.ui.order.common.QuantityContent
import com.app.trade.trade.ui.order.common.QuantityMaxBuyUI
import com.app.ui.theme.AppColor
import com.app.ui.theme.primaryFont
import com.app.ui.theme.secondaryFont
import com.app.ui.theme.toComposeColor
import com.app.ui.theme.toTextStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.rowWithTitle
import com.app.ui.ui.kit.RadioButton
import com.app.ui.ui.kit.dialog.RadioDialog

@Composable
fun OrderLimitUI(limitState: LimitState, showCalculator: () -> Unit, deposit: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        rowWithTitle(stringResource(id = R.string.order_price)) {
            PriceLabel(limitState.uiState.priceUiState, limitState.eventAction?.priceEventAction)
        }
        QuantityContent(
            limitState.uiState.quantityUiState,
            limitState.eventAction?.quantityEventAction
        )

        rowWithTitle(stringResource(id = R.string.order_amount)) {
            Row(
                modifier = Modifier.heightIn(min = 44.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weighted spacer takes up the free width, which pushes the amount and the
                // calculator button to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        text = (limitState.uiState.amountState.value)?.toPlainString()?.usdNum(2).orDefault(),
                        style = primaryFont.toTextStyle()
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = limitState.uiState.symbolInfoState.value?.currency?.toShowName().orDefault(),
                        style = secondaryFont.toTextStyle()
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }
                OrderIconButton(R.drawable.order_calculator, showCalculator)
            }
        }
        val market = limitState.uiState.marketState.value
        // The trading-session dialog and its row exist only when the current market's exchange is
        // US, so other markets show no session choice.
        if (market.exchange == Exchange.US) {
            // remember keeps one list instance across recompositions, so the dialog gets the same
            // options in the same order each time: AllTime first, then IntraDay.
            val items = remember { mutableListOf(TradingSession.AllTime, TradingSession.IntraDay) }
            RadioDialog(
                limitState.uiState.tradingSessionState,
                stringResource(id = R.string.order_trading_session),
                limitState.uiState.selectedSessionState.value,
                data = items
            ) {
                // The cast holds because the dialog's only data is the two TradingSession values
                // in items.
                onTradingSessionSelected(limitState, it as TradingSession)
            }
            rowWithTitle(stringResource(id = R.string.order_trading_session)) {
                // The click goes through IntervalClickAction(200, ...), which opens the session
                // chooser only if at least 200 ms have passed since the last recorded click. For
                // example, with a last click at 1000 ms, a click at 1150 is ignored (1150 - 200 =
                // 950 < 1000) and one at 1200 passes. The last-click time lives outside the action
                // object, so the throttle still applies even though a new action is created on
                // each recomposition.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = IntervalClickAction(200, limitState)
                        ) // 设置点击事件
                        .height(44.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp)) // 裁剪成圆角矩形
                        .background(
                            AppColor.current.hbg.toComposeColor()
                        ) // 使用 hbg 作为背景
                        .padding(
                            horizontal = 8.dp,
                            vertical = 5.dp
                        ) // 设置内边距
                    ,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = limitState.uiState.selectedSessionState.value.showString(),
                        style = primaryFont.toTextStyle()
                    )
                    // 中间部分，占据剩余空间
                    Spacer(modifier = Modifier.weight(1f))
                    composeImage(
                        R.drawable.ic_optional_arrow_down,
                        modifier = Modifier.width(16.dp)
                    )
                }

            }
        }

        rowWithTitle(stringResource(id = R.string.order_held)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.weight(1f))
                // The radio button shows heldState and only asks switchHeld to flip it. The new
                // value comes back through heldState, not from this click.
                RadioButton(limitState.uiState.heldState.value, onClick = {
                    limitState.eventAction?.switchHeld?.invoke()
                })
            }
        }
        // Gets the same quantity state and actions as QuantityContent above, plus the deposit
        // callback from the caller.
        QuantityMaxBuyUI(
            limitState.uiState.quantityUiState,
            limitState.eventAction?.quantityEventAction,
            deposit
        )
    }
}


// 选择交易时段后的回调
fun onTradingSessionSelected(limitState: LimitState, session: TradingSession) {
    // Nothing happens when eventAction or its setTradingSession handler is null.
    limitState.eventAction?.setTradingSession?.invoke(session)
}
