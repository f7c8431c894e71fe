package com.app.trade.quotation.compose

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.trade.quotation.state.DealDetailUiState

class DealDetailSubscribeCode(private val state: DealDetailUiState) : ISubscribeCode {
    override val iSymbolName: String
        get() = state.stockState.iSymbolName

    /**
     * Always reports the US option exchange, whatever exchange the stock state holds.
     */
    override val exchangeType: String
        get() = Exchange.USOption.type

}
