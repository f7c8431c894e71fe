/*
 * Describes a row's put side for subscriptions: the exchange type is fixed to USOption and the
 * symbol name is the put symbol.
 */
package com.app.ui.ui.optionchain

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.ui.ui.optionchain.bean.ChainItem

class PutSubscribeCode(val item: ChainItem): ISubscribeCode {

    /**
     * The other three getters just return the ISubscribeCode defaults.
     */
    override fun getSubscribeCode(): String {
        return super.getSubscribeCode();
    }

    override fun getExchangeType(): String {
        return Exchange.USOption.type;
    }

    override fun getExchangeBean(): Exchange {
        return super.getExchangeBean();
    }

    override fun getISymbolId(): String {
        return super.getISymbolId();
    }

    override fun getISymbolName(): String {
        return item.putSymbol;
    }
}
