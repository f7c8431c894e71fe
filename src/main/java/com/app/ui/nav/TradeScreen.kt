/*
 * Defines the trade tab as a Screen, plus the serializable entries it can push onto a
 * Nav3Controller. Each helper builds one entry and calls navigate. Every helper is an extension on
 * Nav3Controller paired with a @JvmName wrapper that takes the controller as an ordinary
 * parameter, so Java callers can reach the same code. Symbol names pass through urlEncode, and
 * isSearch and index become strings, before they are stored in an entry. Many helpers only forward
 * to openQuotationByCode, openTrade, openTradeByCode, openOption or openOrderDetail.
 */
package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.utils.kt.urlEncode
import kotlinx.serialization.Serializable

data object TradeScreen : Screen("trade_", R.string.app_fast_trade, R.drawable.app_table_trade_n, R.drawable.app_table_trade_n) {

    private val main: String = route.toString()

    /**
     * isSearch is stored as the text of a Boolean, for example "true". symbolName arrives already
     * encoded by the helpers below.
     */
    @Serializable
    data class Quotation(val exchange: String, val symbolName: String, val isSearch: String) : Nav3Entry()
    @Serializable
    data class Trade(val exchange: String, val symbolName: String) : Nav3Entry()
    @Serializable
    data class DealDetail(val exchange: String, val symbolName: String, val index: String) : Nav3Entry()
    @Serializable
    data class Option(val exchange: String, val symbolName: String) : Nav3Entry()
    @Serializable
    data class OrderDetail(val orderId: String, val isHistory: Boolean = false) : Nav3Entry()
    @Serializable
    data object HistoryOrder : Nav3Entry()
    fun Nav3Controller.openHistoryOrder() {
        navigate(HistoryOrder)
    }
    @JvmName("openHistoryOrderOf") fun openHistoryOrder(nav: Nav3Controller) = nav.openHistoryOrder()
    fun Nav3Controller.openOrderDetail(orderId: String, isHistory: Boolean = false) {
        navigate(OrderDetail(orderId, isHistory))
    }
    @JvmName("openOrderDetailOf") fun openOrderDetail(nav: Nav3Controller, orderId: String, isHistory: Boolean = false) = nav.openOrderDetail(orderId, isHistory)
    /**
     * Reads the route string from exchange.type. symbolCode is encoded here, so callers must pass
     * the raw code; an already encoded code would be encoded twice.
     */
    fun Nav3Controller.openQuotation(exchange: Exchange, symbolCode: String, isSearch: Boolean = false) {
        navigate(Quotation(exchange.type, symbolCode.urlEncode(), isSearch.toString()))
    }
    @JvmName("openQuotationOf") fun openQuotation(nav: Nav3Controller, exchange: Exchange, symbolCode: String, isSearch: Boolean = false) = nav.openQuotation(exchange, symbolCode, isSearch)
    /**
     * Same as openQuotation, but reads the exchange and symbol from an IShowNameCode instead of
     * separate arguments.
     */
    fun Nav3Controller.openQuotationByCode(showNameCode: IShowNameCode, isSearch: Boolean = false) {
        navigate(Quotation(showNameCode.exchangeType, showNameCode.iSymbolName.urlEncode(), isSearch.toString()))
    }
    @JvmName("openQuotationByCodeOf") fun openQuotationByCode(nav: Nav3Controller, showNameCode: IShowNameCode, isSearch: Boolean = false) = nav.openQuotationByCode(showNameCode, isSearch)
    /**
     * Takes the exchange as a plain String, whereas openOption and openQuotation take an Exchange
     * and read its type.
     */
    fun Nav3Controller.openTrade(exchange: String, symbolName: String) {
        navigate(Trade(exchange, symbolName.urlEncode()))
    }
    @JvmName("openTradeOf") fun openTrade(nav: Nav3Controller, exchange: String, symbolName: String) = nav.openTrade(exchange, symbolName)
    fun Nav3Controller.openTradeByCode(showNameCode: IShowNameCode) {
        navigate(Trade(showNameCode.exchangeType, showNameCode.iSymbolName.urlEncode()))
    }
    @JvmName("openTradeByCodeOf") fun openTradeByCode(nav: Nav3Controller, showNameCode: IShowNameCode) = nav.openTradeByCode(showNameCode)
    /**
     * The Int index is turned into a string only here, at the point the entry is built.
     */
    fun Nav3Controller.openDealDetail(exchange: String, symbol: String, index: Int) {
        navigate(DealDetail(exchange, symbol.urlEncode(), index.toString()))
    }
    @JvmName("openDealDetailOf") fun openDealDetail(nav: Nav3Controller, exchange: String, symbol: String, index: Int) = nav.openDealDetail(exchange, symbol, index)
    fun Nav3Controller.openOption(exchange: Exchange, symbol: String) {
        navigate(Option(exchange.type, symbol.urlEncode()))
    }
    @JvmName("openOptionOf") fun openOption(nav: Nav3Controller, exchange: Exchange, symbol: String) = nav.openOption(exchange, symbol)
    /**
     * Alias that forwards unchanged to openOrderDetail.
     */
    fun Nav3Controller.openOrderDetailById(orderId: String, isHistory: Boolean = false) = openOrderDetail(orderId, isHistory)
    @JvmName("openOrderDetailByIdOf") fun openOrderDetailById(nav: Nav3Controller, orderId: String, isHistory: Boolean = false) = nav.openOrderDetailById(orderId, isHistory)
    /**
     * openStock, openStockDetail, openQuotationFromRank and navigateToDetail all push the same
     * Quotation entry with isSearch left at false.
     */
    fun Nav3Controller.openStock(showNameCode: IShowNameCode) = openQuotationByCode(showNameCode)
    @JvmName("openStockOf") fun openStock(nav: Nav3Controller, showNameCode: IShowNameCode) = nav.openStock(showNameCode)
    fun Nav3Controller.openStockDetail(showNameCode: IShowNameCode) = openQuotationByCode(showNameCode)
    @JvmName("openStockDetailOf") fun openStockDetail(nav: Nav3Controller, showNameCode: IShowNameCode) = nav.openStockDetail(showNameCode)
    fun Nav3Controller.openQuotationFromRank(showNameCode: IShowNameCode) = openQuotationByCode(showNameCode)
    @JvmName("openQuotationFromRankOf") fun openQuotationFromRank(nav: Nav3Controller, showNameCode: IShowNameCode) = nav.openQuotationFromRank(showNameCode)
    fun Nav3Controller.navigateToDetail(showNameCode: IShowNameCode) = openQuotationByCode(showNameCode)
    @JvmName("navigateToDetailOf") fun navigateToDetail(nav: Nav3Controller, showNameCode: IShowNameCode) = nav.navigateToDetail(showNameCode)
    /**
     * Alias for openTrade with the same raw exchange string.
     */
    fun Nav3Controller.toTrade(exchange: String, symbolName: String) = openTrade(exchange, symbolName)
    @JvmName("toTradeOf") fun toTrade(nav: Nav3Controller, exchange: String, symbolName: String) = nav.toTrade(exchange, symbolName)
    /**
     * Overload that converts the Exchange to its type string before delegating. Its wrapper and
     * the IShowNameCode wrapper get distinct JVM names.
     */
    fun Nav3Controller.navigateToTrade(exchange: Exchange, symbolName: String) = openTrade(exchange.type, symbolName)
    @JvmName("navigateToTradeOf") fun navigateToTrade(nav: Nav3Controller, exchange: Exchange, symbolName: String) = nav.navigateToTrade(exchange, symbolName)
    fun Nav3Controller.navigateToTrade(showNameCode: IShowNameCode) = openTradeByCode(showNameCode)
    @JvmName("navigateToTradeByCodeOf") fun navigateToTrade(nav: Nav3Controller, showNameCode: IShowNameCode) = nav.navigateToTrade(showNameCode)
    /**
     * isOption picks the entry type. With true the caller gets Option(exchange.type, encoded
     * name); with false, Trade with the same values. Each path encodes the name exactly once.
     */
    fun Nav3Controller.navigateToTradeBySymbol(exchange: Exchange, symbolName: String, isOption: Boolean) =
        if (isOption) openOption(exchange, symbolName) else openTrade(exchange.type, symbolName)
    @JvmName("navigateToTradeBySymbolOf") fun navigateToTradeBySymbol(nav: Nav3Controller, exchange: Exchange, symbolName: String, isOption: Boolean) = nav.navigateToTradeBySymbol(exchange, symbolName, isOption)
}
