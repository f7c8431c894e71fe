/*
 * Holds observable state for the current stock (null when none), the current market and the
 * isCollection flag. By default the market is HK with no code and isCollection is false.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.belsarel.entity.Stock
import com.app.trade.bean.MarketBean

@Stable
data class ExchangeTopUiState(
    val currentStock: MutableState<Stock?>,
    val currentMarket: MutableState<MarketBean> = mutableStateOf(MarketBean(Exchange.HK, null)),
    val isCollection: MutableState<Boolean> = mutableStateOf(false)
) {
    companion object {

        fun create(
            currentMarket: MutableState<MarketBean>,
            currentStock: MutableState<Stock?>
        ): ExchangeTopUiState {
            // The constructor takes the stock first and the market second, the reverse of this
            // method's parameters, so the stock is passed first by position. isCollection starts
            // false on every call.
            return ExchangeTopUiState(currentStock, currentMarket)
        }

        /**
         * 预览数据
         */
        val PREVIEW = ExchangeTopUiState(
            mutableStateOf(null),
            currentMarket = mutableStateOf(MarketBean(Exchange.HK, "00700"))
        )
    }
}
