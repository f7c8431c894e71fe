/*
 * Describes one strike row of an option chain: it pairs the call and put symbols with their own
 * observable ChainData and exposes the row as a subscribable code.
 */
package com.app.ui.ui.optionchain.bean

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode

data class ChainItem(
    val strikePrice: String,
    val symbolName: String,
    val callSymbol: String,
    val putSymbol: String,
    val callChainData: MutableState<ChainData> = mutableStateOf(ChainData()),
    val putChainData: MutableState<ChainData> = mutableStateOf(ChainData())
) : ISubscribeCode {
    /**
     * Every row reports the US option exchange type, whatever its symbols are.
     */
    override val exchangeType: String
        get() {
            return Exchange.USOption.type
        }
    override val iSymbolName: String
        get() {
            return symbolName
        }
}
