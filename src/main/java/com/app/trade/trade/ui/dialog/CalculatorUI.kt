/*
 * Shows a bottom-sheet fee calculator that compares buy-side and sell-side costs from the
 * CalculatorBean held in calculatorState. CalculatorUI opens BaseBottomSlideDialog with a
 * KitDialogTop title bar, then draws FeeHeaderRow and a stack of FeeRow rows, each formatting one
 * buy figure and one sell figure to 2 decimals with formatFeeValue. The labels for fee2 to fee5
 * depend on whether exchange is USOption, and the fee6 row is dropped for USOption. Both the
 * title-bar dismiss and the debounced complete button close the sheet by writing false to the
 * shared show state.
 */
package com.app.trade.trade.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.CalculatorBean
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.formatFeeValue
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.boldFontFamily
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.titleStyle
import com.app.ui.theme.valueStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.kit.dialog.BaseBottomSlideDialog
import com.app.ui.ui.kit.dialog.KitDialogTop

/**
 * Column header for the fee table: a direction label on the left, then buy and sell labels
 * right-aligned and tinted with theme colors z and u. It uses the same 34dp height and three 1f
 * weights as FeeRow, so header and data columns line up; change both together or they drift apart.
 */
@Composable
fun FeeHeaderRow() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.app_direction),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
            style = titleStyle(bodyStyle()),
        )
        Text(
            text = stringResource(R.string.fee_buy_charge),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = captionStyle().copy(color = colorResource(AppColor.current().z())),
        )
        Text(
            text = stringResource(R.string.fee_sell_charge),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = captionStyle().copy(color = colorResource(AppColor.current().u())),
        )
    }
}

/**
 * Draws one table row with three equal-weight columns: label on the left, buy value and sell value
 * on the right. When highlighted is true the row uses theme color a; otherwise it gets a
 * near-transparent black fill (alpha byte 0x03), so callers alternate the flag to stripe the
 * table.
 */
@Composable
fun FeeRow(
    text1: String,
    text2: String,
    text3: String,
    highlighted: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp)
            .background(
                color = if (highlighted) { colorResource(AppColor.current().a()) } else { Color(0x03000000) }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = text1,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Start,
            style = titleStyle(bodyStyle()),
        )
        Text(
            text = text2,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = valueStyle(captionStyle()),
        )
        Text(
            text = text3,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = valueStyle(captionStyle()),
        )
    }
}

/**
 * 计算器dialog
 */
@Composable
fun CalculatorUI(show: MutableState<Boolean>, exchange: Exchange?, calculatorState: MutableState<CalculatorBean?>) {
    // Returns before any dialog is built when the bean is null, so show being true draws nothing
    // until the state holds data. Because calculatorState is read here, a later assignment
    // recomposes and the sheet then appears.
    val dataBean = calculatorState.value ?: return

    // The same show state is passed to the dialog and set to false by both close paths below, so
    // whoever owns it controls visibility.
    BaseBottomSlideDialog(show) {
        KitDialogTop(
            title = stringResource(R.string.cost_calculator),
            onDismiss = { show.value = false },
            topShape = RoundedCornerShape(0.dp)
        ) {
            // These two spacers stack into a 21dp gap above the header.
            Spacer(modifier = Modifier.height(9.dp))
            Spacer(modifier = Modifier.height(12.dp))

            FeeHeaderRow()

            // Rows alternate highlighted true and false down the table, and every value column is
            // formatted to 2 decimals.
            FeeRow(
                text1 = stringResource(R.string.fee_total),
                text2 = formatFeeValue(dataBean.buyFees.orderAmount, 2),
                text3 = formatFeeValue(dataBean.sellFees.orderAmount, 2),
                highlighted = true
            )

            FeeRow(
                text1 = stringResource(R.string.fee_broker_commissions),
                text2 = formatFeeValue(dataBean.buyFees.fee1, 2),
                text3 = formatFeeValue(dataBean.sellFees.fee1, 2)
            )

            // The fee2 field is the same on both exchanges and only its label changes. A null
            // exchange is not USOption, so it takes the else branch and gets the non-USOption
            // labels, and the same holds for fee3 to fee5.
            val fee2Title = if (exchange == Exchange.USOption) {
                stringResource(R.string.regulatory_fees)
            } else {
                stringResource(R.string.order_fee_2)
            }

            FeeRow(
                text1 = fee2Title,
                text2 = formatFeeValue(dataBean.buyFees.fee2, 2),
                text3 = formatFeeValue(dataBean.sellFees.fee2, 2),
                highlighted = true
            )

            val fee3Title = if (exchange == Exchange.USOption) {
                stringResource(R.string.exchange_fees)
            } else {
                stringResource(R.string.fee_exchange_levy)
            }

            FeeRow(
                text1 = fee3Title,
                text2 = formatFeeValue(dataBean.buyFees.fee3, 2),
                text3 = formatFeeValue(dataBean.sellFees.fee3, 2)
            )

            val fee4Title = if (exchange == Exchange.USOption) {
                stringResource(R.string.transaction_fees)
            } else {
                stringResource(R.string.fee_settle_fee)
            }

            FeeRow(
                text1 = fee4Title,
                text2 = formatFeeValue(dataBean.buyFees.fee4, 2),
                text3 = formatFeeValue(dataBean.sellFees.fee4, 2),
                highlighted = true
            )

            val fee5Title = if (exchange == Exchange.USOption) {
                stringResource(R.string.trading_activity_fees)
            } else {
                stringResource(R.string.fee_AFRC_levy)
            }

            FeeRow(
                text1 = fee5Title,
                text2 = formatFeeValue(dataBean.buyFees.fee5, 2),
                text3 = formatFeeValue(dataBean.sellFees.fee5, 2)
            )

            // The fee6 row appears for every exchange other than USOption, including a null
            // exchange.
            if (exchange != Exchange.USOption) {
                FeeRow(
                    text1 = stringResource(R.string.order_fee_6),
                    text2 = formatFeeValue(dataBean.buyFees.fee6, 2),
                    text3 = formatFeeValue(dataBean.sellFees.fee6, 2),
                    highlighted = true
                )
            }

            // Total cost and net worth come straight from the bean's totalFees and netWorth. They
            // are not summed here, so they do not change if a fee row above is hidden.
            FeeRow(
                text1 = stringResource(R.string.fee_total_cost),
                text2 = formatFeeValue(dataBean.buyFees.totalFees, 2),
                text3 = formatFeeValue(dataBean.sellFees.totalFees, 2)
            )

            FeeRow(
                text1 = stringResource(R.string.fee_net_worth),
                text2 = formatFeeValue(dataBean.buyFees.netWorth, 2),
                text3 = formatFeeValue(dataBean.sellFees.netWorth, 2),
                highlighted = true
            )

            Spacer(modifier = Modifier.height(12.dp))
            // The reminder text sits on a rounded theme-colored block, with padding applied after
            // background so the color fills the padded area.
            Text(
                modifier = Modifier
                    .background(
                        colorResource(AppColor.current().O()),
                        shape = RoundedCornerShape(6.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                text = stringResource(R.string.fee_reminder),
                style = bodyStyle().copy(colorResource(AppColor.current().N()))
            )

            Spacer(modifier = Modifier.height(24.dp))
            // Complete button: a fixed 237x44dp rounded box. With indication set to null there is
            // no ripple, and a fresh interaction source is created on each recomposition.
            Box(
                modifier = Modifier
                    .width(237.dp)
                    .height(44.dp)
                    .background(
                        color = colorResource(AppColor.current().w()),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // debounce: clicks within 200 ms of the last recorded click are ignored
                        val now = System.currentTimeMillis()
                        // Example: if the last recorded click was at 10,000 and now is 10,150,
                        // then 9,950 < 10,000 and the click is ignored; at 10,200, 10,000 >=
                        // 10,000 and the sheet closes. The timestamp comes from the shared
                        // lastClickTime, so a recent click recorded elsewhere also blocks this
                        // one. Only accepted clicks are recorded.
                        if (now - 200 >= lastClickTime()) {
                            show.value = false
                            recordClickTime(now)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.common_complete),
                    style = buttonTextStyle(boldFontFamily())
                )
            }
            // Bottom padding below the button inside the sheet.
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
