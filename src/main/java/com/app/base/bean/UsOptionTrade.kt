/*
 * Presents a Gson-deserialized US option trade through the ITrade interface. The price and
 * quantity strings are parsed into BigDecimal again on every read.
 */
package com.app.base.bean

import com.app.base.interfaces.ITrade
import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

/**
 * 美股期权成交
 */
data class UsOptionTrade(
    @SerializedName("side") val side: Int = 0,
    @SerializedName("index") val Iindex: Int = 0,
    @SerializedName("market") val market: String = "",
    @SerializedName("price") val price: String = "",
    @SerializedName("time") val Itime: Long = 0,
    @SerializedName("quantity") val quantity: String = "",
) : ITrade {

    override val index: Int
        get() = Iindex

    override val time: Long
        get() = Itime

    /**
     * The trade id is always an empty string, and the session type below is fixed at 2 for every
     * instance.
     */
    override val tradeId: String
        get() = ""
    override val buySell: Int
        get() = side

    override val tradePrice: BigDecimal
        get() = price.parseBigDecimal()

    override val tradeVolume: BigDecimal
        get() = quantity.parseBigDecimal()

    override val tradeSessionType: Int
        get() = 2

    /**
     * For example, quantity "3" and price "1.5" give 4.5.
     */
    fun getAmount(): BigDecimal {
        return quantity.parseBigDecimal().multiply(price.parseBigDecimal())
    }

}
