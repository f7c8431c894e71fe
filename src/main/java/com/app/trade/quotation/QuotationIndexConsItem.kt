/*
 * Renders the index constituents list for one stock, sized to the height of the surrounding lazy
 * column.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.app.base.Nav3Controller
import com.app.belsarel.entity.Stock
import com.app.trade.quotation.ui.IndexConsUI
import com.app.ui.ui.compose.autoSizeText.pixelsToDp

class QuotationIndexConsItem(
    private val stock: Stock,
    private val navController: Nav3Controller,
    private val lazyColumnHeight: MutableState<Int>,
) {
    @Composable
    private fun LazyItemScope.renderIndexCons() {
        // The height is stored in pixels and converted to dp here. Because the value comes from
        // shared state, a change in the column's measured height resizes the list.
        val containerHeight = currentThirdIndex(lazyColumnHeight).pixelsToDp()
        IndexConsUI(
            height = containerHeight,
            symbol = stock.symbol.orEmpty(),
            exchange = stock.exchange.orEmpty(),
            nav = navController
        )
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderIndexCons()

    }
}
