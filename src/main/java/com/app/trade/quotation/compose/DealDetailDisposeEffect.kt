/*
 * Cancels the socket feeds opened for one symbol's deal detail page when the owning composition
 * disposes this effect. The state is read only at dispose time, so its current exchange decides
 * which pair of feeds to drop: US options lose their option trade and option snapshot feeds, and
 * every other exchange loses its realtime order-book and trade feeds.
 */
package com.app.trade.quotation.compose

import androidx.compose.runtime.DisposableEffectResult
import com.app.base.bean.StockBaseBean
import com.app.base.bean.type.Exchange
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.quotation.state.DealDetailUiState

// 副效应：取消订阅盘口、成交
class DealDetailDisposeEffect(private val state: DealDetailUiState) :
    DisposableEffectResult {

    override fun dispose() {
        // Any value other than USOption takes the stock branch below.
        val exchange = state.stockState.exchangeState.value
        if (exchange == Exchange.USOption) {
            // Option feeds name the contract by symbol name, while the stock feeds below name it
            // by symbol id.
            SocketManage.unsubscribe(
                SubscribeType.USOptionTrade(
                    StockBaseBean(
                        state.stockState.iSymbolId,
                        (state.stockState.exchangeState.value as Exchange).type, ""
                    ),
                    symbols = listOf(state.stockState.iSymbolName),
                )
            )  //期权成交
            SocketManage.unsubscribe(
                SubscribeType.USOptionSnapshot(
                    DealDetailSubscribeCode(state),
                    listOf(state.stockState.iSymbolName)
                )
            )
        } else {
            SocketManage.unsubscribe(
                SubscribeType.Realtime(
                    StockBaseBean(
                        state.stockState.iSymbolId,
                        (state.stockState.exchangeState.value as Exchange).type, ""
                    ),
                    listOf(state.stockState.iSymbolId)
                )
            )  //盘口
            SocketManage.unsubscribe(
                SubscribeType.Trade(
                    StockBaseBean(
                        state.stockState.iSymbolId,
                        (state.stockState.exchangeState.value as Exchange).type, ""
                    ),
                    listOf(state.stockState.iSymbolId)
                )
            )  //成交
        }

    }
}
