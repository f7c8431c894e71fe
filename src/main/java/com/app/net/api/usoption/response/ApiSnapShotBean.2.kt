/*
 * Holds one US option quote snapshot parsed by Gson and exposes its fields to the watchlist, trade
 * and option-name interfaces the class implements. Every field is kept as a nullable server
 * string. Interface members adapt these strings as they read them: they trim, truncate, strip
 * characters or fall back through orEmpty/orDefault. The plain getters at the end return the raw
 * values unchanged. Instances have no mutable state, so members can be called in any order.
 */
package com.app.net.api.usoption.response

import com.app.base.bean.type.Currency
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IOptionalBean
import com.app.base.interfaces.IShowOptionName
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.parseBigDecimal
import com.google.gson.annotations.SerializedName
import java.math.RoundingMode

/**
 * Defaults apply only when Kotlin code calls the constructor; Gson may leave fields for absent
 * keys as null, which is why accessors either guard with orEmpty/orDefault or return nullable
 * types.
 */
data class ApiSnapShotBean(
    @SerializedName("allowShortSell") private val allowShortSell: Boolean? = false,
    @SerializedName("amount") private val amount: String? = "",
    @SerializedName("change") private val change: String? = "",
    @SerializedName("changeRate") private val changeRate: String? = "",
    @SerializedName("contractMultiplier") private val contractMultiplier: String? = "",
    @SerializedName("contractSize") private val contractSize: String? = "",
    @SerializedName("delta") private val delta: String? = "",
    @SerializedName("effLeverage") private val effLeverage: String? = "",
    @SerializedName("gamma") private val gamma: String? = "",
    @SerializedName("high") private val high: String? = "",
    @SerializedName("StringrinsicValue") private val stringrinsicValue: String? = "",
    @SerializedName("iv") private val iv: String? = "",
    @SerializedName("close") private val close: String? = "",
    @SerializedName("leverage") private val leverage: String? = "",
    @SerializedName("low") private val low: String? = "",
    @SerializedName("maturityDate") private val maturityDate: String? = "",
    @SerializedName("name") private val name1: String? = "",
    @SerializedName("nameSingleLine") private val nameSingleLine: String? = "",
    @SerializedName("open") private val open: String? = "",
    @SerializedName("expDays") private val expdays: String? = "",
    @SerializedName("position") private val position: String? = "",
    @SerializedName("preClose") private val preClose: String? = "",
    @SerializedName("premium") private val premium: String? = "",
    @SerializedName("rho") private val rho: String? = "",
    @SerializedName("strikePrice") private val strikePrice1: String? = "",
    @SerializedName("symbol") private val symbol: String? = "",
    @SerializedName("theta") private val theta: String? = "",
    @SerializedName("time") private val time: String? = "",
    @SerializedName("optionType") private val optionType: String? = "",
    @SerializedName("timeValue") private val timeValue: String? = "",
    @SerializedName("intrinsicValue") private val intrinsicValue: String? = "",
    @SerializedName("tradingSession") private val tradingSession: String? = "",
    @SerializedName("vega") private val vega: String? = "",
    @SerializedName("volume") private val volume: String? = "",
    @SerializedName("underlyingCode") private val underlyingCode: String? = "",
    /**
     * 看涨看跌
     */
    @SerializedName("cpType") private val cpType: String? = "",
    /**
     *  期权类型
     */
    @SerializedName("type") private val type: String? = "",
    @SerializedName("properties") private val properties: String? = "",
    @SerializedName("userLevel") private val userLevel: String? = "",
    @SerializedName("rootCode") private val rootCode: String? = "",
) : ITradeSymbolInfo, IOptionalBean, IShowOptionName {

    /**
     * 期权简称
     */
    override val name: String get() = name1.orEmpty()

    fun getExpDaysText(): String {
        // Clamps negative day counts to zero and hides bad input: "12" gives "12", "-3" gives "0",
        // while null, "" or "abc" fail toIntOrNull and give "".
        return expdays?.toIntOrNull()?.let {
            if (it < 0) "0" else it.toString()
        } ?: ""
    }

    /** -----  Optional  ------ */
    override val iSymbolName: String get() = symbol.orEmpty()

    // Joins the symbol with the fixed US option exchange type, so the same symbol text yields a
    // different key than it would on another exchange.
    override fun iUnicode(): String = symbol + exchangeType

    // Fixed for every instance; no exchange field is read from the response.
    override val exchangeType: String get() = Exchange.USOption.type

    /** -----  padding  ------ */

    fun getPreClose(): String? {
        return preClose
    }
    /** -----  期权ITradeSymbolInfo  ------ */
    /**
     * 合约乘数，向下取整
     */
    override val symbolName: String get() {
        // Truncates toward zero and prints without exponent notation, so "100.70" gives "100" and
        // "-1.5" gives "-1"; a null multiplier goes to the orDefault fallback.
        return contractMultiplier?.parseBigDecimal()?.setScale(0, RoundingMode.DOWN)?.toPlainString().orDefault()
    }

    override val symbolCode: String get() {
        return "1"
    }

    override val precision: Int get() {
        return 1
    }

    // Fixed to USD for every instance, independent of the response.
    override val currency: Currency.USD get() {
        return Currency.USD
    }

    /**
     * 标的名称，指数名称/股票名称
     */
    override val underlyingName: String get() {
        return rootCode.orDefault()
    }

    /**
     * 看涨看跌
     */
    override val strikePrice: String get() {
        return cpType.orDefault()
    }

    /**
     * 期权执行价
     */
    override fun obtainExercisePrice(): String? {
        return strikePrice1
    }

    /**
     * 到期日，去掉 "-"
     */
    override val expiryCode: String get() {
        // Turns a dashed date such as "yyyy-MM-dd" into "yyyyMMdd"; a null date falls through to
        // orDefault.
        return maturityDate?.replace("-", "").orDefault()
    }

    /**
     * 到期日
     */
    override fun obtainMaturityDate(): String? {
        return maturityDate
    }

    /**
     * 期权行权价
     */
    override val optionPrice: String get() {
        // Returns the same field as obtainExercisePrice but never null, because of the orDefault
        // fallback.
        return strikePrice1.orDefault()
    }

    /** -----  其他  ------ */

    /**
     * 期权类型
     */
    override fun obtainOptionType(): String? {
        return type
    }

    /**
     * 标的产品
     */
    override fun obtainOptionRelateName(): String? {
        return underlyingCode
    }

    /**
     * 看涨看跌
     */
    override fun obtainPutOrCall(): String? {
        return cpType
    }

    /** -----  public  ------ */

    fun getOptionType(): String? {
        // From here the getters return raw response strings with no trimming or defaults, so
        // callers must handle null and "" themselves.
        return optionType
    }

    fun getTimeValue(): String? {
        return timeValue
    }

    fun getSymbol(): String? {
        return symbol
    }

    // Named with a 2 because the strikePrice property already produces a JVM getter
    // getStrikePrice, and a function with that name would clash with it; it returns the same value
    // as obtainExercisePrice.
    fun getStrikePrice2(): String? {
        return strikePrice1
    }

    fun getMaturityDate(): String? {
        return maturityDate
    }

    fun getLow(): String? {
        return low
    }

    fun getIv(): String? {
        return iv
    }

    fun getIntrinsicValue(): String? {
        return intrinsicValue
    }

    fun getHigh(): String? {
        return high
    }

    fun getGamma(): String? {
        return gamma
    }

    fun getDelta(): String? {
        return delta
    }

    fun getClose(): String? {
        return close
    }

    fun getChangeRate(): String? {
        return changeRate
    }

    fun getChange(): String? {
        return change
    }

    fun getVolume(): String? {
        return volume
    }

    fun getVega(): String? {
        return vega
    }

    fun getContractMultiplier(): String? {
        // Returns the untruncated text, unlike symbolName, which drops the fractional part.
        return contractMultiplier
    }

    fun getCpType(): String? {
        return cpType
    }

    fun getOpen(): String? {
        return open
    }

    fun getRho(): String? {
        return rho
    }

    fun getTheta(): String? {
        return theta
    }

    fun getRootCode(): String? {
        return rootCode
    }

    fun getType(): String? {
        return type
    }

    fun getProperties(): String? {
        return properties
    }

    fun getEffLeverage(): String? {
        return effLeverage
    }

    fun getPremium(): String? {
        return premium
    }

    fun getPosition(): String? {
        return position
    }

    fun getContractSize(): String? {
        // Reads the separate contractSize key, which is not derived from contractMultiplier.
        return contractSize
    }
}
