/*
 * Holds one watchlist row: identity fields, optional option-contract fields, and pre-market,
 * trading and post-market detail objects. The name and symbol getters implement IOptionalBean and
 * IShowStockName and branch on symbolType. Option rows show the underlying symbol with put/call
 * and a compact expiry with strike. Unknown stocks show a resource string. Display getters format
 * the trading detail's change, percent and price through exchange-aware helpers, and they read
 * tradeDetail on each access, so assigning a new detail changes the text they return.
 */
package com.app.watch.bean

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IOptionalBean
import com.app.base.interfaces.IShowStockName
import com.app.base.utils.kt.getResString
import com.app.base.utils.kt.mGetShowPercent
import com.app.base.utils.kt.mGetShowPrice
import com.app.base.utils.kt.mToPlusOrMinusFlagBnD
import com.app.base.utils.kt.toBigDecimalSafe
import com.app.base.utils.kt.toDisplayString
import com.app.net.api.quote.ApiGroupSort
import java.math.BigDecimal
import java.text.SimpleDateFormat

data class StockBean(
    val symBol: String,//股票代码
    val exchange: String,//交易所
    val symbolId: String, val symbolType: String? = null, val enName: String? = "", val cnName: String? = "", val twName: String? = "",
    var klineList: List<BigDecimal>? = null, //用于缓存历史分时数据的
    //盘中数据
    var tradeDetail: ApiGroupSort.PrePostDetail? = ApiGroupSort.PrePostDetail(),
    var preDetail: ApiGroupSort.PrePostDetail? = ApiGroupSort.PrePostDetail(),
    var postDetail: ApiGroupSort.PrePostDetail? = ApiGroupSort.PrePostDetail(),
    var isGrey: Boolean = false,
    val putCall: String? = null,//期权 认购/认沽
    val maturityDate: String? = null,//期权 到期日 "yyyy-MM-dd"
    val exercisePrice: String? = null,//期权 行权
    val relateSymbol: String? = null,//期权关联的Symbol
    val optionType: String? = null,//期权类型
) : IOptionalBean, IShowStockName {

    /**
     * Rewrites an option expiry from yyyy-MM-dd to yyMMdd; if parsing throws, including on an
     * empty input, it returns toDisplayString of an empty value instead.
     */
    private fun convertToCompactDateLegacy(inputDate: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd")
            val outputFormat = SimpleDateFormat("yyMMdd")
            //解析日期
            val date = inputFormat.parse(inputDate)
            //输出格式化后的日期
            outputFormat.format(date)
        } catch (e: Exception) {
            toDisplayString("")
        }
    }

    //排序用的 唯一值
    val codeSort: String
        get() = "$exchange.$symBol"

    /**
     * Joins symbol and exchange with no separator, unlike codeSort, which puts a dot between them.
     */
    override fun iUnicode(): String {
        return "${symBol}${exchange}"
    }

    val isOption: Boolean
        get() {
            return Exchange.USOption.type == exchange
        }

    /**
     * Checks for an option before an unknown stock; any other type falls back to showStockName
     * from IShowStockName.
     */
    override val name: String get() {
        if (symbolType == SymbolType.OPTION.type) {
            return "$relateSymbol $putCall"
        }
        if (symbolType == SymbolType.UNKNOWSTOCK.type) {//未知股票
            return getResString(SymbolType.UNKNOWSTOCK.desInt)
        }
        return showStockName
    }

    override val enStockName get() = enName ?: ""
    override val scStockName get() = cnName ?: ""
    override val tcStockName get() = twName ?: ""

    override val iSymbolName: String get() {
        // Options show the compact expiry followed by the strike instead of the ticker, so two
        // contracts on the same underlying can be told apart.
        if (symbolType == SymbolType.OPTION.type) {
            return "${convertToCompactDateLegacy(maturityDate ?: "")} $exercisePrice"
        }
        if (symbolType == SymbolType.UNKNOWSTOCK.type) {//未知股票
            return toDisplayString("")
        }
        return symBol
    }

    override val iSymbolId get() = symbolId

    override val exchangeType: String get() = exchange

    // ==================== 显示和计算相关 ====================
    val currentChange: String
        get() = tradeDetail?.change.mToPlusOrMinusFlagBnD(
            exchange, tradeDetail?.nominal ?: ""
        )

    /**
     * Passes newScale, two by default, to mGetShowPercent with the trading detail's changePercent.
     */
    fun getCurrentChangeP(newScale: Int = 2): String {
        val decimalNew = tradeDetail?.changePercent.mGetShowPercent(newScale)
        return decimalNew
    }

    /**
     * Formats the trading detail's nominal using the exchange's rules; a null detail passes null
     * into mGetShowPrice.
     */
    val currentPrice: String
        get() {
            val mNominal = tradeDetail?.nominal
            return mNominal.mGetShowPrice(exchange)
        }

    val originCurrentPrice: BigDecimal
        get() {
            val mNominal = tradeDetail?.change
            return toBigDecimalSafe(mNominal)
        }
}
