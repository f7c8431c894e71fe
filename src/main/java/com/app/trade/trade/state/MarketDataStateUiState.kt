/*
 * Bundles Compose-observable holders for a market, its price and its trade. The market holder
 * comes from the caller, and clear() resets only price and trade.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.trade.bean.MarketBean
import com.app.trade.bean.PriceBean
import com.app.trade.bean.TradeBean

@Stable
data class MarketDataStateUiState(
    val currentMarket: MutableState<MarketBean>,
    val priceState: MutableState<PriceBean> = mutableStateOf(PriceBean()),
    val tradeState: MutableState<TradeBean?> = mutableStateOf(null)
) {
    /**
     * market, marketState and currentMarket all return the same holder.
     */
    val market get() = currentMarket
    val price get() = priceState
    val trade get() = tradeState

    fun clear() {
        tradeState.value = null

        priceState.value = PriceBean()
    }

    companion object {
        private val PREVIEW = MarketDataStateUiState(
            currentMarket = mutableStateOf(MarketBean(Exchange.HK, "00700")),
        )

        /**
         * Passing one holder to several factories lets those states share one market value.
         */
        fun createWithMarket(
            currentMarket: MutableState<MarketBean>
        ): MarketDataStateUiState {
            return MarketDataStateUiState(currentMarket)
        }
    }

    val marketState get() = currentMarket
}
