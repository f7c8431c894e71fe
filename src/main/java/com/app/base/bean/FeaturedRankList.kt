package com.app.base.bean

import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.interfaces.IShowStockName
import z2.c

data class FeaturedRankList(
    @c("change") val change: String = "",
    @c("changePercent") val changePercent: String = "",
    @c("lastDpsRatiottm") val lastDpsRatiottm: String = "",
    @c("marketCaptial") val marketCaptial: String = "",
    @c("nominal") val nominal: String = "",
    @c("symbolCode") val symbolCode: String = "",
    @c("symbolName") val symbolName: String = "",
    @c("enName") val enName: String = "",
    @c("tcName") val tcName: String = "",
    @c("turnoverRate") val turnoverRate: String = "",
    @c("volume") val volume: String = "",
    @c("turnover") val turnover: String = "",
    @c("exchange") val exchange: String = "",
    @c("maturityDate") val maturityDate: String = "", // 當前到期日
    @c("lastDealDate") val lastDealDate: String = "", // 最後交易日
    @c("remainDate") val remainDate: String = "", // 距離到期
    @c("theta") val theta: String = "", // theta
    @c("vega") val vega: String = "", // vega
    @c("strike") val strike: String = "", // 行權價
    @c("outstandingPercent") val outstandingPercent: String = "", // 未行使百分比
    @c("premium") val premium: String = "", // 溢價
    @c("iv") val iv: String = "", // IV
    @c("effGearing") val effGearing: String = "", // 有效槓桿
    @c("entitlementRatio") val entitlementRatio: String = "", // 換股比率
    @c("delta") val delta: String = "", // delta
    @c("gearing") val gearing: String = "", // 槓桿
    @c("outstanding") val outstanding: String = "", // 未行使量
    @c("remainTradeDate") val remainTradeDate: String = "", // 距離最後交易日
    @c("moneyness") val moneyness: String = "", // 價內/價外
    @c("callPrice") val callPrice: String = "", // 收回價
    @c("distCallPrice") val distCallPrice: String = "", // 距離收回價
    @c("distCallRatio") val distCallRatio: String = "", // 距離收回價比率
    @c("high52") val high52: String = "", // 最高52周
    @c("low52") val low52: String = "", // 最低52周

    ): IShowNameCode, IShowStockName {
    // The interface's symbol slot carries the code, not a display name.
    override val iSymbolName: String
        get() = symbolCode

    // Deserialization may leave these fields null despite their declared type
    override val enStockName: String
        get() = enName ?: ""
    override val tcStockName: String
        get() = tcName ?: ""
    // The simplified-name slot is fed from symbolName, with enName and tcName covering the other
    // two.
    override val scStockName: String
        get() = symbolName ?: ""
    // Delegates to showStockName, so the shown name follows whichever of the three names that
    // property selects.
    override val name: String
        get() = showStockName

    // A null exchange is passed on as an empty string, so typeToExchange always receives a
    // non-null value.
    override val exchangeType: String
        get() = typeToExchange(exchange ?: "").type

}
