package com.app.trade.quotation.vm

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.trade.bean.OptionBean

/**
 * 期权订阅代码实现类
 *
 * 说明：
 * - 该类将 [OptionBean] 适配为 [ISubscribeCode]，用于统一描述可被行情订阅使用的标的信息。
 * - `exchangeBean` / `iSymbolId` / `subscribeCode` 沿用 [ISubscribeCode] 的默认实现。
 *
 * @property option 原始期权对象 [OptionBean]
 */
class OptionSubscribeCode(private val option: OptionBean) : ISubscribeCode {
    /**
     * Read through on each access, so later changes to the bean's name are reflected.
     */
    override val iSymbolName: String
        get() = option.iSymbolName
    /**
     * Always the US option exchange type, whatever the wrapped bean holds.
     */
    override val exchangeType: String
        get() = Exchange.USOption.type
}
