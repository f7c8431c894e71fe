/*
 * Keeps the exchange and symbol a chart subscribes to as Compose state, defaulting to HK and an
 * empty symbol. The ISubscribeCode properties read the current values on each access, and the
 * other getters return the same two MutableState objects under other names.
 */
package com.app.chart.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode

@Stable
class StockState(
       val exchange: MutableState<Exchange> = mutableStateOf(Exchange.HK),
       val symbol: MutableState<String> = mutableStateOf("")
) : ISubscribeCode {
    val loadState: MutableState<Exchange> get() = exchange
    val symbolCode: MutableState<String> get() = symbol

    override val exchangeType: String get() {
        return exchange.value.type
    }

    override val iSymbolName: String get() {
        return symbol.value
    }

    val exchangeState: MutableState<Exchange> get() = exchange
    val optionSymbol: MutableState<String> get() = symbol
}
