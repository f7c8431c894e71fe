/*
 * Unsubscribes the chart's trade feed when a Compose effect is disposed, building the subscription
 * codes from the live UI state.
 */
package com.app.chart

import androidx.compose.runtime.DisposableEffectResult
import com.app.base.bean.StockBaseBean
import com.app.base.bean.type.Exchange
import com.app.chart.state.ChartUIState
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import kotlin.jvm.internal.Ref

class ChartTradeDispose (
    private val exchange:String,
    private val states: ChartUIState,
    private val stock: Ref.ObjectRef<StockBaseBean>
): DisposableEffectResult {
    override fun dispose() {
        // US options use the state's symbol name, other exchanges the Ref's symbol id, both read
        // when dispose runs.
        if (exchange == Exchange.USOption.type){
            SocketManage.unsubscribe(SubscribeType.USOptionTrade(subscribeCode = ChartUiOptionTradeSubscribeCode(states), symbols = listOf(states.stockState.iSymbolName)))
        }else{
            SocketManage.unsubscribe(SubscribeType.Trade(subscribeCode = ChartUiTradeSubscribeCode(states), symbols = listOf(stock.element.iSymbolId)))
        }

    }
}
