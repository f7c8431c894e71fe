/*
 * Holds the Compose state for picking a stock. The stock, option snapshot and market come in as
 * existing MutableState holders, so values written through this object reach whoever created them.
 * Search history and list visibility get fresh holders for each instance.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.belsarel.entity.Stock
import com.app.net.api.usoption.response.ApiSnapShotBean
import com.app.trade.bean.MarketBean
import com.app.ui.ui.search.bean.SearchStockBean

@Stable
data class SelectStockStateUiState(
    val currentStock: MutableState<Stock?>,
    val currentOption: MutableState<ApiSnapShotBean?>,
    val currentMarket: MutableState<MarketBean>,
    val searchHistory: MutableState<List<SearchStockBean>> = mutableStateOf(listOf()),
    val showStockList: MutableState<Boolean> = mutableStateOf(false),
) {
    companion object {
        /**
         * Built from fourteen positional strings; within this class only PREVIEW below reads it.
         */
        private val stock = Stock("", "", "", "", "", "", "", "", "", "1221", "", "", "", "")

        /**
         * 由当前市场、股票和期权状态创建选股 UI 状态。
         */
        fun create(
            currentMarket: MutableState<MarketBean>,
            currentStock: MutableState<Stock?>,
            currentOption: MutableState<ApiSnapShotBean?>
        ): SelectStockStateUiState {
            // The three holders are passed on by reference; searchHistory starts as an empty list
            // and showStockList as false.
            return SelectStockStateUiState(
                currentStock = currentStock,
                currentOption = currentOption,
                currentMarket = currentMarket
            )
        }

        /** 预览用的默认状态。 */
        private val PREVIEW = SelectStockStateUiState(
            currentStock = mutableStateOf(
                stock
            ), currentOption = mutableStateOf(ApiSnapShotBean()),
            currentMarket = mutableStateOf(
                MarketBean(Exchange.HK, "00700")
            )
        )
    }
}
