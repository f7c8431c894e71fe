/*
 * Holds one row of a featured ranking as Gson-mapped strings, covering quote figures plus fields
 * such as strike, gearing, delta and call price. Every field defaults to an empty string, so a row
 * missing a key still carries a value. The overrides feed the shared display interfaces: the code
 * and names come straight from fields, the shown name goes through showStockName, and the exchange
 * type is resolved from the raw exchange string.
 */
package com.app.base.bean

import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.interfaces.IShowStockName
import com.google.gson.annotations.SerializedName

data class FeaturedRankList(
    @SerializedName("change") val change: String = "",
    @SerializedName("changePercent") val changePercent: String = "",
    @SerializedName("lastDpsRatiottm") val lastDpsRatiottm: String = "",
    @SerializedName("marketCaptial") val marketCaptial: String = "",
    @SerializedName("nominal") val nominal: String = "",
    @SerializedName("symbolCode") val symbolCode: String = "",
    @SerializedName("symbolName") val symbolName: String = "",
    @SerializedName("enName") val enName: String = "",
    @SerializedName("tcName") val tcName: String = "",
    @SerializedName("turnoverRate") val turnoverRate: String = "",
    @SerializedName("volume") val volume: String = "",
    @SerializedName("turnover") val turnover: String = "",
    @SerializedName("exchange") val exchange: String = "",
    @SerializedName("maturityDate") val maturityDate: String = "", // 當前到期日
    @SerializedName("lastDealDate") val lastDealDate: String = "", // 最後交易日
    @SerializedName("remainDate") val remainDate: String = "", // 距離到期
    @SerializedName("theta") val theta: String = "", // theta
    @SerializedName("vega") val vega: String = "", // vega
    @SerializedName("strike") val strike: String = "", // 行權價
    @SerializedName("outstandingPercent") val outstandingPercent: String = "", // 未行使百分比
    @SerializedName("premium") val premium: String = "", // 溢價
    @SerializedName("iv") val iv: String = "", // IV
    @SerializedName("effGearing") val effGearing: String = "", // 有效槓桿
    @SerializedName("entitlementRatio") val entitlementRatio: String = "", // 換股比率
    @SerializedName("delta") val delta: String = "", // delta
    @SerializedName("gearing") val gearing: String = "", // 槓桿
    @SerializedName("outstanding") val outstanding: String = "", // 未行使量
    @SerializedName("remainTradeDate") val remainTradeDate: String = "", // 距離最後交易日
    @SerializedName("moneyness") val moneyness: String = "", // 價內/價外
    @SerializedName("callPrice") val callPrice: String = "", // 收回價
    @SerializedName("distCallPrice") val distCallPrice: String = "", // 距離收回價
    @SerializedName("distCallRatio") val distCallRatio: String = "", // 距離收回價比率
    @SerializedName("high52") val high52: String = "", // 最高52周
    @SerializedName("low52") val low52: String = "", // 最低52周

    ): IShowNameCode, IShowStockName {
    // The symbol slot is filled with symbolCode, not symbolName, so readers of iSymbolName get the
    // code.
    override val iSymbolName: String
        get() = symbolCode

    // Deserialization may leave these fields null despite their declared type
    override val enStockName: String
        get() = enName ?: ""
    override val tcStockName: String
        get() = tcName ?: ""
    // The sc name is taken from symbolName, since the row has no separate field for it.
    override val scStockName: String
        get() = symbolName ?: ""
    // Delegates to showStockName, so name and showStockName always agree.
    override val name: String
        get() = showStockName

    // A null exchange becomes an empty string before lookup, so typeToExchange always receives a
    // non-null value, and only the resolved type is exposed.
    override val exchangeType: String
        get() = typeToExchange(exchange ?: "").type

}
