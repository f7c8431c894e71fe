/*
 * Represents one watchlist entry parsed by Gson and exposed through IOptionalBean, so shared code
 * can read stock or option fields without knowing this type. Most accessors hand back the raw JSON
 * fields; only iSymbolId combines code and market through typeToExchange and toSocketSymbol.
 */
package com.app.net.api.quote

import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.IOptionalBean
import com.app.base.interfaces.toSocketSymbol

import com.google.gson.annotations.SerializedName

/**
 * 自选列表接口返回 返回后本地基于每条数据进行行情ws的推送监听回调
 *code	string	代码
 *maturityDate	string	日期
 *marketType	string	市场类型
 *putCall	string
 *exercisePrice	string	执行价格
 *symbolName	string	股票名/期权关联的股票id
 */
data class OptionalStockBean(
    @SerializedName("code") val code2: String,
    @SerializedName("marketType") var marketType: String,
    @SerializedName("putOrCall") val putCall: String? = null,
    @SerializedName("maturityDate") val maturityDate: String? = null,
    @SerializedName("exercisePrice") val exercisePrice: String? = null,
    @SerializedName("symbolName") val symbolName: String? = null,
    @SerializedName("type") val optionType : String? = null
) : IOptionalBean {


    /**
     * Joins code and market type with no separator, e.g. code "700" with marketType "HK" gives
     * "700HK".
     */
    override fun iUnicode(): String {
        return code2 + marketType
    }

    /**
     * marketType is a var, so this value follows any later reassignment.
     */
    override val exchangeType: String get() {
        return marketType
    }

    //code + exchange ws标识
    override val iSymbolId: String get() {
        return code2.toSocketSymbol(
            marketType.typeToExchange()
        )
    }

    override fun obtainPutOrCall(): String? {
        return putCall
    }

    override fun obtainMaturityDate(): String? {
        return maturityDate
    }

    override fun obtainExercisePrice(): String? {

        return exercisePrice
    }

    override fun obtainOptionType(): String?{
        return optionType
    }

    override fun obtainOptionRelateName(): String? {
        return symbolName
    }

    /**
     * Both iSymbolName and name return the raw code, not the symbolName field.
     */
    override val iSymbolName: String get() {
        return code2
    }

    override val name: String get() {
        return code2
    }

}
