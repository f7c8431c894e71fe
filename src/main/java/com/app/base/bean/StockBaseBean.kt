/*
 * Identifies one instrument by code and market type, with a display name and a symbol id. It can
 * be read from JSON under several key spellings and passed between Android components as a
 * Parcelable. When no symbolId is supplied, toSocketSymbol builds one from the code and the
 * Exchange that forType resolves from the type string.
 */
package com.app.base.bean

import android.os.Parcelable
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.interfaces.toSocketSymbol
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StockBaseBean(
    @SerializedName(
        value = "code", alternate = [
            "symbol",
            "stockCode",
        ]
    )
    private val code: String,

    @SerializedName(
        value = "marketType", alternate = [
            "type",
            "exchange",
        ]
    )
    private val type: String,

    @SerializedName(
        value = "name", alternate = [
            "simpleName",
            "stockName",
        ]
    )
    override val name: String = "",

    @SerializedName("symbolId")
    private val symbolId: String = toSocketSymbol(
        code, Exchange.forType(type)
    )
) : IShowNameCode, Parcelable {
    /**
     * Both identifiers return the raw code, not the stored symbolId.
     */
    override val iSymbolId: String get() = code
    override val iSymbolName: String get() = code
    override val exchangeType: String get() = type


    // Two beans are equal when they share the same type-and-code key
    override fun equals(other: Any?): Boolean {
        return other != null && other.hashCode() == hashCode()
    }

    override fun hashCode(): Int {
        // Only typeAndCode feeds the hash, so name and symbolId play no part in equality or in set
        // and map lookups.
        return typeAndCode.hashCode()
    }

    companion object {
        /**
         * The first argument is named and the rest are positional: type is Exchange.VA.type, name
         * is empty, and symbolId takes its computed default.
         */
        fun default() = StockBaseBean(
            code = "BTC/USD",
            Exchange.VA.type,
            ""
        )
    }
}
