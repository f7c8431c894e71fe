/*
 * Adapts chart UI state into a trade subscribe code, reading the state on each access.
 */
package com.app.chart

import com.app.base.interfaces.ISubscribeCode
import com.app.chart.state.ChartUIState

class ChartUiTradeSubscribeCode(private val states: ChartUIState):ISubscribeCode{

    override val exchangeType: String get() {
        return states.stockState.exchange.value.type
    }

    override val iSymbolName: String get() {
        // For indexes, the symbol id is returned in place of the name.
        return if (states.isIndex.value) {
            states.stockState.iSymbolId
        } else {
            states.stockState.iSymbolName
        }
    }

}
