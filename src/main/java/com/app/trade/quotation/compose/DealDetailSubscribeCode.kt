/*
 * Adapts the deal-detail state to ISubscribeCode: the symbol name is read from state on every
 * access, while exchangeType is always USOption.
 */
package com.app.trade.quotation.compose

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.trade.quotation.state.DealDetailUiState

class DealDetailSubscribeCode(private val state: DealDetailUiState) : ISubscribeCode{
    override val exchangeType: String get() = Exchange.USOption.type
    override val iSymbolName: String get() = state.stockState.iSymbolName
}
