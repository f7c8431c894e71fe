/*
 * Renders the price chart row for a fixed stock. The stock is captured at construction, so only
 * the symbol type (passed as state) and the view model's properties flow can change the chart
 * without building a new item.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.base.bean.type.SymbolType
import com.app.base.bean.user.UserLevel
import com.app.chart.ChartUI
import com.app.belsarel.entity.Stock
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.trade.quotation.vm.QuotationVM

class QuotationChartItem(
    private val vm: QuotationVM,
    private val stock: Stock?,
    private val symbolType: State<SymbolType>,
) {
    @Composable
    private fun LazyItemScope.renderChart() {
        val propertiesTypeWrap = readPropertiesTypeWrap(
            vm.propertiesWrapFlow.collectAsStateWithLifecycle()
        )
        // The third argument is deliberately passed as null by position.
        ChartUI(
            exchange = stock?.exchange,
            symbol = stock?.symbolId,
            null,
            isDelay = propertiesTypeWrap.userLevel == UserLevel.DELAY,
            uiKey = false,
            symbolType = currentSymbolTypeState(symbolType),

            )
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderChart()

    }

    companion object {
        private fun readPropertiesTypeWrap(
            state: State<PropertiesTypeWrapBean>
        ): PropertiesTypeWrapBean = state.value

        private fun readFlag(state: State<Boolean>): Boolean = state.value
    }
}
