/*
 * Lays out an order's fee breakdown as label/value rows inside a column, closing with a divider
 * and the total. The order's option flag picks the labels for fees 2 to 5 and decides which rows
 * appear. An option buy shows fee1, fee2, fee3 and fee6; an option sell shows all six; any other
 * order shows fee1 to fee5.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.base.utils.kt.formatAmount
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.net.api.trade.response.TradeOrderFeeResponse
import com.app.ui.ui.kit.Divider

/**
 * Because renderFeeBreakdown is a member extension, callers need both this instance and a
 * ColumnScope as receivers.
 */
internal class FeeBreakdownContent(
    private val fee: TradeOrderFeeResponse,
    private val detail: TradeOrderDetailResponse
) {

    @Composable
    fun ColumnScope.renderFeeBreakdown() {
        // Every amount is formatted to two decimal places.
        showDetailRow(
            key = stringResource(R.string.fee_broker_commissions),
            value = fee.fee1.formatAmount(2)
        )

        showDetailRow(
            key = if (detail.isOption) stringResource(R.string.regulatory_fees) else
                stringResource(R.string.order_fee_2),
            value = fee.fee2.formatAmount(2),
        )

        showDetailRow(
            key = if (detail.isOption) stringResource(R.string.exchange_fees) else
                stringResource(R.string.fee_exchange_levy),
            value = fee.fee3.formatAmount(2),
        )
        // For options this row is hidden only when isBuy is exactly true; every other value shows
        // it.
        if (detail.isOption) {
            if (!(detail.isBuy == true))
                showDetailRow(
                    key = stringResource(R.string.transaction_fees),
                    value = fee.fee4.formatAmount(2),
                )
        } else
            showDetailRow(
                key = stringResource(R.string.fee_settle_fee),
                value = fee.fee4.formatAmount(2)
            )
        if (detail.isOption) {
            if (!(detail.isBuy == true))
                showDetailRow(
                    key = stringResource(R.string.trading_activity_fees),
                    value = fee.fee5.formatAmount(2),
                )
        } else
            showDetailRow(
                key = stringResource(R.string.fee_AFRC_levy),
                value = fee.fee5.formatAmount(2)
            )
        // Only option orders show fee6.
        if (detail.isOption)
            showDetailRow(
                key = stringResource(R.string.order_fee_6),
                value = fee.fee6.formatAmount(2)
            )
        Divider()
        // The total is shown as the response gives it and is not summed from the rows above.
        showTitleValueRow(key = stringResource(R.string.fee_total_cost), value = fee.totalFees.formatAmount(2))
    }
}
