/*
 * Gson-mapped candlestick record exposed as IKLine, where each getter converts a Double field to
 * BigDecimal on every read. Time comes from et rather than t, amount comes from qv, and ts is
 * always zero.
 */
package com.app.net.api.kline.response

import com.app.base.interfaces.IKLine
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class KLineResponse(
    @SerializedName("a")
    val a: Double,
    @SerializedName("c")
    val c: Double,     //收盘价
    @SerializedName("curId")
    val curId: Long,
    @SerializedName("et")
    val et: Long,
    @SerializedName("h")
    val h: Double,  //最高价
    @SerializedName("l")
    val l: Double,   //最低价
    @SerializedName("o")
    val o: Double,      //开盘价
    @SerializedName("s")
    val s: String,
    @SerializedName("sn")
    val sn: Any?,
    @SerializedName("t")
    val t: Long,
    @SerializedName("v")
    val v: Double,
    @SerializedName("qv")
    val qv: Double
) : IKLine{
    /**
     * BigDecimal.valueOf uses the Double's string form, so a qv of 0.1 gives 0.1 rather than the
     * long binary expansion that new BigDecimal(0.1) would give.
     */
    override val amount: BigDecimal get() = BigDecimal.valueOf(qv)
    override val close: BigDecimal get() = BigDecimal.valueOf(c)
    override val high: BigDecimal get() = BigDecimal.valueOf(h)
    override val low: BigDecimal get() = BigDecimal.valueOf(l)
    override val open: BigDecimal get() = BigDecimal.valueOf(o)
    override val time: Long get() = et
    override val ts: Int get() = 0
    override val volume: BigDecimal get() = BigDecimal.valueOf(v)
}
