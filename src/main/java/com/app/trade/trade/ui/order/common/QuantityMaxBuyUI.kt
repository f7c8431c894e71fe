/*
 * Renders the quantity shortcut panel of an order form: a left column with the maximum buy amounts
 * and a deposit tag, and a right column with the held quantity and, for US options only, the
 * short-sell amount. Every figure is read from the state holders in
 * quantityUiState.accountPositionState. Tapping a figure passes that same BigDecimal to
 * quantityEventAction.setQuantity so the order quantity can be filled from it. The
 * holdQuantityIsPut flag swaps both left-column figures for a fixed label and relabels the
 * held-quantity row.
 */
package com.app.trade.trade.ui.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.orDash
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.linkStyle
import com.app.ui.theme.resolveStyle
import com.app.ui.theme.valueStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.click
import java.math.BigDecimal

/**
 * Draws the panel from quantityUiState and routes taps outward. If quantityEventAction or its
 * setQuantity is null, the safe calls make every figure tap do nothing. The deposit lambda is only
 * called from the deposit tag, never from the figures.
 */
@Composable
fun QuantityMaxBuyUI(
    quantityUiState: QuantityUiState,
    quantityEventAction: QuantityEventAction?,
    deposit: () -> Unit
) {
    // Every branch below reads its values through this one holder, so the whole panel shows one
    // account position.
    val accountPositionState = quantityUiState.accountPositionState
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AutoSizeText(
                        text = stringResource(R.string.order_max_buy),
                        modifier = Modifier.sizeIn(maxWidth = 70.dp),
                        fontSize = 14.sp,
                        maxLines = 2,
                        style = bodyStyle().resolveStyle()
                    )
                    Spacer(Modifier.width(8.dp))
                    // When holdQuantityIsPut is false, the max-buy figure is shown and can be
                    // tapped. A null maxBuyState short-circuits the ?. chain, so orDash gets null
                    // and the tap's let block is skipped. This keeps an empty value from ever
                    // reaching setQuantity.
                    if (!accountPositionState.holdQuantityIsPut.value) {
                        Text(
                            text = accountPositionState.maxBuyState.value?.toPlainString()
                                ?.formatDecimal(0).orDash(),
                            modifier = Modifier.click(time = 200) {
                                accountPositionState.maxBuyState.value?.let {
                                    quantityEventAction?.setQuantity?.invoke(
                                        it
                                    )
                                }
                            },
                            style = valueStyle().copy(color = StockColor.colorForValue("1")),
                        )
                    } else {
                        // With the flag set, a fixed label replaces the figure and has no click
                        // handler, so this row cannot change the quantity.
                        val autoSizeTextStyle = bodyStyle()
                        AutoSizeText(
                            text = stringResource(R.string.trade_short_position_use),
                            modifier = Modifier.sizeIn(maxWidth = 80.dp),
                            fontSize = 14.sp,
                            maxLines = 2,
                            style = autoSizeTextStyle.copy(color = StockColor.colorForValue("1"))
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                }
                // This 8dp gap separates the max-buy row from the cash row in the same left
                // column.
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AutoSizeText(
                        text = stringResource(R.string.order_max_buy_cash),
                        modifier =  Modifier.sizeIn(maxWidth = 70.dp),
                        fontSize = 14.sp,
                        maxLines = 2,
                        style = bodyStyle().resolveStyle()
                    )
                    Spacer(Modifier.width(4.dp))
                    // The deposit tag is clickable over its whole 20dp-high box. Padding comes
                    // last in the chain, so the 6dp horizontal inset sits inside the clipped,
                    // rounded background rather than outside it.
                    Box(
                        Modifier
                            .click(time = 200) { deposit() }
                            .height(20.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(colorResource(id = AppColor.current.tagBackground()))
                            .padding(horizontal = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.user_deposit),
                            style = linkStyle().copy(color = colorResource(id = AppColor.current.tagText()))
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // This branch follows the same rules as the max-buy figure, but it reads
                    // maxBuyCashState. A null value shows orDash's text and cannot be tapped, and
                    // holdQuantityIsPut again swaps the figure for the same fixed label.
                    if (!accountPositionState.holdQuantityIsPut.value) {
                        Text(
                            text = accountPositionState.maxBuyCashState.value?.toPlainString()
                                ?.formatDecimal(0).orDash(),
                            modifier = Modifier.click(time = 200) {
                                accountPositionState.maxBuyCashState.value?.let {
                                    quantityEventAction?.setQuantity?.invoke(
                                        it
                                    )
                                }
                            },
                            style = valueStyle().copy(color = StockColor.colorForValue("1")),
                        )
                    } else {
                        val autoSizeTextStyle = bodyStyle()
                        AutoSizeText(
                            text = stringResource(R.string.trade_short_position_use),
                            modifier = Modifier.sizeIn(maxWidth = 80.dp),
                            fontSize = 14.sp,
                            maxLines = 2,
                            style = autoSizeTextStyle.copy(color = StockColor.colorForValue("1"))
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                }
            }
            // Inside the Row, the weighted spacer takes all spare width. This pushes the right
            // column to the far edge, however narrow the left column's text is.
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the label depends on holdQuantityIsPut here. The figure next to it is
                    // shown in both cases.
                    if (!accountPositionState.holdQuantityIsPut.value) {
                        AutoSizeText(
                            text = stringResource(R.string.order_max_sell_hold),
                            modifier = Modifier.sizeIn(maxWidth = 80.dp),
                            fontSize = 14.sp,
                            maxLines = 2,
                            style = bodyStyle().resolveStyle()
                        )
                    } else {
                        AutoSizeText(
                            text = stringResource(R.string.trade_short_position_buy),
                            modifier = Modifier.sizeIn(maxWidth = 80.dp),
                            fontSize = 14.sp,
                            maxLines = 2,
                            style = bodyStyle().resolveStyle()
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // The held-quantity figure is shown and tappable whatever the flag says. So in
                    // the put case this row is still a way to fill the quantity, even though the
                    // left column has no tappable figures.
                    Text(
                        text = accountPositionState.holdQuantityState.value?.toPlainString()
                            ?.formatDecimal(0).orDash(),
                        modifier = Modifier.click(time = 200) {
                            accountPositionState.holdQuantityState.value?.let {
                                quantityEventAction?.setQuantity?.invoke(
                                    it
                                )
                            }
                        },
                        style = valueStyle().copy(color = StockColor.colorForValue("-1"))
                    )
                    Spacer(Modifier.width(4.dp))
                }
                // The short-sell row appears only when the symbol's exchange is Exchange.USOption.
                // If tradeSymbolInfo is null, the safe call yields null and the comparison fails,
                // so the row is hidden.
                if (quantityUiState.tradeSymbolInfo.value?.exchangeBean == Exchange.USOption) {
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.trading_can_sold),
                            style = bodyStyle().resolveStyle()
                        )
                        Spacer(Modifier.width(8.dp))
                        // A held long position blocks the short-sell quantity until it is closed
                        val hasHold =
                            !accountPositionState.holdQuantityIsPut.value && (accountPositionState.holdQuantityState.value ?: BigDecimal.ZERO) > BigDecimal.ZERO
                        // The displayed text is either a fixed message or the formatted shortSell
                        // figure, with orDash covering a null value.
                        val mText = if (hasHold) {
                            stringResource(R.string.available_after_clearance)
                        } else {
                            accountPositionState.shortSell.value?.toPlainString()
                                ?.formatDecimal(0)
                                .orDash()
                        }
                        // The click checks hasHold again, so tapping the fixed message never sends
                        // shortSell to setQuantity, even when shortSell has a value. When
                        // shortSell is null, the let block is skipped as it is for the other
                        // figures.
                        AutoSizeText(
                            modifier = Modifier.click(time = 200) {
                                if (!hasHold) {
                                    accountPositionState.shortSell.value
                                        ?.let { quantityEventAction?.setQuantity?.invoke(it) }
                                }
                            },
                            text = mText,
                            fontSize = 14.sp,
                            maxLines = 2,
                            style = valueStyle().copy(color = StockColor.colorForValue("-1"))
                        )
                        Spacer(Modifier.width(4.dp))
                    }
                }
            }
        }
        // The 20dp gap is the panel's only bottom margin, and it is added whichever rows were
        // drawn above it.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
