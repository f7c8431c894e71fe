/*
 * Maps one filled-trade history entry from capitalised JSON keys, with every field defaulting to
 * an empty string. It is exposed through ISubscribeCode by its symbol.
 */
package com.app.net.api.trade.response

import com.app.base.interfaces.ISubscribeCode
import com.google.gson.annotations.SerializedName

data class TradeFilledHistoryResponse(
    @SerializedName("Desc")
    val desc: String = "",

    @SerializedName("TxnType")
    val txnType: String = "",

    @SerializedName("Amount")
    val amount: String = "",

    @SerializedName("Currency")
    val currency: String = "",

    @SerializedName("TxnDate")
    val txnDate: String = "",

    @SerializedName("SettleDate")
    val settleDate: String = "",

    @SerializedName("Side")
    val side: String = "",

    @SerializedName("Qty")
    val qty: String = "",

    @SerializedName("SymbolName")
    val symbolName: String = "",

    @SerializedName("Symbol")
    val symbol: String = "",

    @SerializedName("Price")
    val price: String = "",
) : ISubscribeCode {

    /**
     * Exchange type is always empty for these entries.
     */
    override val exchangeType: String
        get() = ""

    /**
     * Returns Symbol; the empty fallback applies only if Gson leaves symbol null despite its
     * non-null type.
     */
    override val iSymbolName: String
        get() = this.symbol ?: ""
}
