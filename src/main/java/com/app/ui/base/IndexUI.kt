/*
 * Sealed set of fixed market indices plus a custom case, all exposed through IShowNameCode. Each
 * fixed object passes its symbol, exchange and id, plus a lambda that reads the display name from
 * string resources each time name is read. The text therefore follows the current app strings
 * rather than being captured once. exchangeBean and subscribeCode defer to the interface defaults.
 */
package com.app.ui.base

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.utils.kt.getAppString

sealed class IndexUI(
    val symBol: String,
    private val showName: () -> String,
    val exchange: Exchange,
    val symBolId: String
) : IShowNameCode {
    override val exchangeBean: Exchange get() {
        return super.exchangeBean
    }

    override val exchangeType: String get() {
        return exchange.type
    }

    override val iSymbolId: String get() {
        return symBolId
    }

    override val iSymbolName: String get() {
        return symBol
    }

    override val name: String get() {
        return showName()
    }

    override val subscribeCode: String get() {
        return super.subscribeCode
    }

    /**
     * US indices use the same ticker text for symbol and symBolId.
     */
    object DJI : IndexUI("DJI", {
        getAppString(R.string.index_us_1)
    }, Exchange.US, "DJI")

    object IXIC : IndexUI("IXIC", {
        getAppString(R.string.index_us_2)
    }, Exchange.US, "IXIC")

    object SPX : IndexUI("SPX", {
        getAppString(R.string.index_us_3)
    }, Exchange.US, "SPX")

    /**
     * Hong Kong indices use numeric codes for both symbol and id.
     */
    object HSI : IndexUI("0000100", {
        getAppString(R.string.index_hk_1)
    }, Exchange.HK, "0000100")

    object Hstech : IndexUI("0208300", {
        getAppString(R.string.index_hk_2)
    }, Exchange.HK, "0208300")

    object Hscei : IndexUI("0001400", {
        getAppString(R.string.index_hk_3)
    }, Exchange.HK, "0001400")

    /**
     * 自定义指数时用
     */
    data class IndexUiBean(
        val mSymBol: String,
        val mShowName: String,
        val mExchange: Exchange,
        val mSymBolId: String
    ) : IndexUI(mSymBol, {
        // Custom indices return the stored name instead of a resource lookup.
        mShowName
    }, mExchange, mSymBolId)
}
