package com.app.trade.quotation.vm

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.trade.bean.OptionBean

/**
 * Subscription key for one option: always the US option exchange type plus that option's symbol
 * name.
 */
internal class OptionSubscribeCode(
    private val option: OptionBean
) : ISubscribeCode {
    override fun getExchangeType(): String = Exchange.USOption.type

    override fun getISymbolName(): String = option.iSymbolName
}
