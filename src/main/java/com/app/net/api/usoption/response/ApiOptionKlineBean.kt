/*
 * Gson model of one option candle whose numbers all arrive as strings and are parsed on every read
 * into IKLine values, with a null or empty string read as zero. A non-numeric string throws
 * NumberFormatException on read. The chp, ch, tur, vl, al and prec fields are never read by any
 * member here.
 */
package com.app.net.api.usoption.response

import com.app.base.interfaces.IKLine
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ApiOptionKlineBean(
    @SerializedName("et")
    private val et: String? = "",
    @SerializedName("o")
    private val o: String? = "",
    @SerializedName("c")
    private val c: String? = "",
    @SerializedName("l")
    private val l: String? = "",
    @SerializedName("h")
    private val h: String? = "",
    @SerializedName("v")
    private val v: String? = "", // 成交量
    @SerializedName("qv")
    private val qv: String? = "", // 成交额
    @SerializedName("chp")
    private val chp: String? = "",
    @SerializedName("ch")
    private val ch: String? = "",
    @SerializedName("tur")
    private val tur: String? = "",
    @SerializedName("vl")
    private val vl: String? = "",
    @SerializedName("al")
    private val al: String? = "",
    @SerializedName("prec")
    private val prec: String? = "",
) : IKLine {
    override val amount get() = if (qv.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(qv)

    override val close get() = if (c.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(c)

    override val high get() = if (h.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(h)

    override val low get() = if (l.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(l)

    override val open get() = if (o.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(o)

    /**
     * For example, an et of "1700000000000" reads as that Long, while an empty et reads as 0L.
     */
    override val time get() = if (et.isNullOrEmpty()) 0L else et.toLong()

    /**
     * Always 0 whatever the payload holds, since no field feeds it.
     */
    override val ts get() = 0

    override val volume get() = if (v.isNullOrEmpty()) BigDecimal.ZERO else BigDecimal(v)
}
