/*
 * Holds IPO view state in Compose MutableState fields, so writes to the exchange or IPO center
 * data recompose whatever reads them.
 */
package com.app.market.market.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.net.api.trade.response.IpoCenterBean

@Stable
data class MarketIPOUiState(
    val currentExchange: MutableState<Exchange>,
    val ipoCenterBean: MutableState<IpoCenterBean?> = mutableStateOf<IpoCenterBean?>(null)
) {
    companion object{
        /**
         * Reuses the caller's exchange state object and starts IPO data as null.
         */
        fun createForExchange(currentExchange: MutableState<Exchange>):MarketIPOUiState{
           return MarketIPOUiState(currentExchange)
        }
    }
}
