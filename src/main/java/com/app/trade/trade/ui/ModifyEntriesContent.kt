/*
 * Renders one ModifyInfoCard for each entry in the view model's order modification list.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.trade.trade.vm.OrderDetailVM

internal class ModifyEntriesContent(
    private val vm: OrderDetailVM,
    private val detail: TradeOrderDetailResponse
) {

    @Composable
    fun ColumnScope.renderModifyEntries() {
        // The list is read on each composition, and an empty list draws nothing; the first
        // argument marks only the card at index 0.
        for (index in 0 until vm.orderModifyList.size) {
            ModifyInfoCard(
                index == 0,
                vm.orderModifyList[index],
                detail.ordType,
                detail.isOption
            )
        }
    }
}
