package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.utils.kt.urlEncode
import kotlinx.serialization.Serializable

data object TradeScreen : Screen("trade_", R.string.app_fast_trade, R.drawable.app_table_trade_n, R.drawable.app_table_trade_n) {

    /**
     * Captures the route of this Screen as a string once at construction.
     */
    private val main: String = route.toString()

    /**
     * Every argument is carried as a String, so booleans and ints go through toString() and the
     * destination must parse them back, e.g. isSearch "true" and index "3".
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
    data class OrderDetail(val orderId: String, val isHistory: Boolean) : Nav3Entry()
    @Serializable
    data object HistoryOrder : Nav3Entry()
    /**
     * HistoryOrder is a single data object, so each open pushes the same entry value with no
     * arguments.
     */
    fun Nav3Controller.openHistoryOrder() {
        navigate(HistoryOrder)
    }
    /**
     * isHistory defaults to false, so callers opening a live order may omit it.
     */
    fun Nav3Controller.openOrderDetail(orderId: String, isHistory: Boolean = false) {
        navigate(OrderDetail(orderId, isHistory))
    }
    fun Nav3Controller.openQuotation(exchange: Exchange, symbol: String, isSearch: Boolean = false) {
        // The symbol is URL-encoded before navigation, so a name holding "/" or spaces reaches the
        // entry encoded and the destination decodes it; passing it raw skips that step.
        navigate(Quotation(exchange.type, symbol.urlEncode(), isSearch.toString()))
    }
    fun Nav3Controller.openQuotationByCode(showNameCode: IShowNameCode, isSearch: Boolean = false) {
        navigate(Quotation(showNameCode.exchangeType, showNameCode.iSymbolName.urlEncode(), isSearch.toString()))
    }
    fun Nav3Controller.openTrade(exchange: String, symbolName: String) {
        navigate(Trade(exchange, symbolName.urlEncode()))
    }
    fun Nav3Controller.openTradeByCode(showNameCode: IShowNameCode) {
        navigate(Trade(showNameCode.exchangeType, showNameCode.iSymbolName.urlEncode()))
    }
    fun Nav3Controller.openDealDetail(exchange: String, symbol: String, index: Int) {
        navigate(DealDetail(exchange, symbol.urlEncode(), index.toString()))
    }
    fun Nav3Controller.openOption(exchange: Exchange, symbol: String) {
        navigate(Option(exchange.type, symbol.urlEncode()))
    }
}
