/*
 * Holds Compose-observable bid/ask data and a prec value for a caller-supplied market holder.
 * clear() restores both to defaults but leaves the market untouched.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.MarketBean
import java.math.BigDecimal

@Stable
data class OrderBookStateUiState(
    val currentMarket: MutableState<MarketBean>,
    var bidAsk: MutableState<BidAskBean> = mutableStateOf(BidAskBean()),
    var prec: MutableState<BigDecimal> = mutableStateOf(BigDecimal.ZERO)
) {
    val bidAskBean get() = bidAsk

    /**
     * Writes new values into the existing holders rather than replacing them, so readers of bidAsk
     * and prec observe the reset. prec returns to zero.
     */
    fun clear() {
        bidAsk.value = BidAskBean()

        prec.value = BigDecimal.ZERO
    }

    companion object {
        private val PREVIEW = OrderBookStateUiState(
            currentMarket = mutableStateOf(MarketBean(Exchange.HK, "00700"))
        )

        fun createWithMarket(
            currentMarket: MutableState<MarketBean>
        ): OrderBookStateUiState {
            return OrderBookStateUiState(currentMarket)
        }

    }

}
