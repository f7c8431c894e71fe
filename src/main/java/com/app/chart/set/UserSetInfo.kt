/*
 * Keeps the chart and trade screen preferences in one singleton. Each stored field is a property
 * delegated to MmkvData with its default value, and it holds a plain String, Boolean, Int or Long.
 * The typed setters turn enums into their name and TimePeriod into its timeQuantum before writing.
 * The getters turn that text back, so a value written by any other route must still match what the
 * lookups expect. Indicator lists are packed into one $-joined string, and the properties at the
 * end forward to the get/set methods so callers can use either form.
 */
package com.app.chart.set

import com.app.base.bean.TimePeriod
import com.app.base.bean.findTimePeriodByQuantum
import com.app.base.bean.findTimePeriodByQuantumWithNull
import com.app.base.bean.type.TradingSessionType
import com.app.base.bean.type.findTradingSessionChoose
import com.app.base.utils.mmkv.MmkvData
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.ChartHeight
import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator

/**
 * 用户配置信息：用于存储用户日内、美股的时间维度，指标、是否显示挂单等信息
 */
object UserSetInfo {
    //日内时间维度缓存
    var timePeriod: String by MmkvData(TimePeriod.DayTime.timeQuantum)
    /**
     * The default is the four-character string "null", since null.toString() returns that;
     * getTimePeriodEndPeriod passes it to findTimePeriodByQuantumWithNull like any other stored
     * text.
     */
    var timePeriodEnd: String by MmkvData(null.toString())
    /**
     * Holds a ChiefChartType name; getChartTypeEnum parses it with valueOf, so the text must match
     * a constant name exactly or the read throws IllegalArgumentException.
     */
    var chartType: String by MmkvData("Candles")

    //用户选择的复权方式
    var ex: String by MmkvData("Forward")

    //日内指标缓存，信息为String类型，实际是数组用$隔开
    var dayTimeIndicator: String by MmkvData("")
    /**
     * Starts true and is set false by the first getDayTimeIndicators call that finds a non-empty
     * stored list; that call returns the defaults instead of the stored list.
     */
    var firstDayTimeIndicator: Boolean by MmkvData(true)

    //美股/日内指标缓存，信息为String类型，实际是数组用$隔开
    var indicator: String by MmkvData("")
    /**
     * The same one-time flag as firstDayTimeIndicator, used by getIndicators.
     */
    var firstIndicator: Boolean by MmkvData(true)

    //当前交易时间段
    var tradingSession: Int by MmkvData(TradingSessionType.IntraDay.sessionCode)

    //日内、展示成交数据标记
    var showDealListTemp: Boolean by MmkvData(false)

    var showPriceTemp: Boolean by MmkvData(true)
    var showBuySellPointTemp: Boolean by MmkvData(true)
    var showQuotationPageExpandTemp: Boolean by MmkvData(false)

    var showTradePageExpandTemp: Boolean by MmkvData(false)
    var showTradePageExpandOptionTemp: Boolean by MmkvData(false)

    var tradeTradingSessionTemp: Int by MmkvData(TradingSessionType.IntraDay.sessionCode)
    /**
     * Zero until resetFirstInSession runs, so zero means no time has been recorded yet; otherwise
     * it holds epoch milliseconds from System.currentTimeMillis.
     */
    var firstInSessionTemp: Long by MmkvData(0.toLong())
    var firstInTradeSessionTemp: Long by MmkvData(0.toLong())
    /**
     * Holds a ChartHeight name; getChooseHeightEnum uses valueOf, with the same exact-match rule
     * as chartType.
     */
    var chooseHeightTemp: String by MmkvData("Normal")

    var timePeriodUS: String by MmkvData(TimePeriod.DayTime.timeQuantum)
    /**
     * Has the same "null" text default as timePeriodEnd; no method of this object writes it.
     */
    var timePeriodEndUS: String by MmkvData(null.toString())
    /**
     * Stored as given; setShowBidAskLevel does no range check, and neither does setShowBrokerLevel
     * for the field below.
     */
    var showBidAskLevelTamp: Int by MmkvData(10)
    var showBrokerLevelTamp: Int by MmkvData(40)

    /**
     * 设置当前交易时段
     */
    fun setTradingSessionType(temp: TradingSessionType) {
        // Only the Int sessionCode is stored; getTradingSessionType maps it back through
        // findTradingSessionChoose, whose nullable result is passed on unchanged.
        tradingSession = temp.sessionCode
    }

    /**
     * 获取当前交易时段
     */
    fun getTradingSessionType(): TradingSessionType? {
        return findTradingSessionChoose(tradingSession)
    }

    /**
     * 设置日内时间维度
     */
    fun setTimePeriodBean(temp: TimePeriod) {
        timePeriod = temp.timeQuantum
    }

    fun getTimePeriodPeriod(): TimePeriod? {
        // On a fresh install timePeriod holds TimePeriod.DayTime.timeQuantum, so the default goes
        // through the same lookup as a saved value.
        return findTimePeriodByQuantum(timePeriod)
    }

    /**
     * 设置日内结束时间维度
     */
    fun setTimePeriodEndBean(temp: TimePeriod) {
        timePeriodEnd = temp.timeQuantum
    }

    /**
     * 获取日内结束时间维度，可能为空
     */
    fun getTimePeriodEndPeriod(): TimePeriod? {
        return findTimePeriodByQuantumWithNull(timePeriodEnd)
    }

    /**
     * 设置图表类型-美股、日内
     */
    fun setChartTypeEnum(type: ChiefChartType) {
        // Stores the enum name, so valueOf in getChartTypeEnum turns it back into the same
        // constant.
        chartType = type.name
    }

    /**
     * 设置当前复权方式
     */
    fun setAdjustMethod(temp: ChartAdjustMethod) {
        // Stores the name only; no method here reads ex back as a ChartAdjustMethod.
        ex = temp.name
    }

    /**
     * 设置是否显示交易记录
     */
    fun setShowDealList(show: Boolean) {
        showDealListTemp = show
    }

    /**
     * 是否显示交易记录
     */
    fun getShowDealList(): Boolean {
        return showDealListTemp
    }

    /**
     * 日内-是否显示历史成交价格
     */
    fun setShowPrice(show: Boolean) {
        showPriceTemp = show
    }

    /**
     * 日内-是否显示历史成交价格
     */
    fun getShowPrice(): Boolean {
        return showPriceTemp
    }

    /**
     * 日内、美股，是否显示买卖点
     */
    fun setShowBuySellPoint(show: Boolean) {
        showBuySellPointTemp = show
    }

    /**
     * 日内、美股，是否显示买卖点
     */
    fun getShowBuySellPoint(): Boolean {
        return showBuySellPointTemp
    }

    /**
     * 行情页面主图展开标记
     */
    fun setShowQuotationPageExpandFlag(show: Boolean) {
        showQuotationPageExpandTemp = show
    }

    /**
     * 行情页面主图展开标记
     */
    fun getShowQuotationPageExpandFlagTemp(): Boolean {
        return showQuotationPageExpandTemp
    }

    /**
     * 交易界面主图展开标记
     */
    fun setShowTradePageExpand(show: Boolean) {
        showTradePageExpandTemp = show
    }

    /**
     * 交易界面主图展开标记
     */
    fun getShowTradePageExpand(): Boolean {
        return showTradePageExpandTemp
    }

    /**
     * 交易界面-自选主图展开标记
     */
    fun setShowTradePageExpandOption(show: Boolean) {
        showTradePageExpandOptionTemp = show
    }

    /**
     * 交易界面-自选主图展开标记
     */
    fun getShowTradePageExpandOption(): Boolean {
        return showTradePageExpandOptionTemp
    }

    /**
     * 记录首次进入的时间
     */
    fun resetFirstInSession() {
        // Overwrites any earlier time, so each call restarts the timestamp rather than keeping the
        // first one.
        firstInSessionTemp = System.currentTimeMillis()
    }

    /**
     * 获取首次进入的时间
     */
    fun getFirstInSession(): Long {
        return firstInSessionTemp
    }

    /**
     * 交易界面：记录首次进入的时间
     */
    fun resetFirstInTradeSession() {
        firstInTradeSessionTemp = System.currentTimeMillis()
    }

    /**
     * 交易界面：获取首次进入的时间
     */
    fun getFirstInTradeSession(): Long {
        return firstInTradeSessionTemp
    }

    /**
     * 获取图表类型-美股、日内
     */
    fun getChartTypeEnum(): ChiefChartType {
        return ChiefChartType.valueOf(chartType)
    }

    /**
     * 设置图表高度
     */
    fun setChooseHeightEnum(height: ChartHeight) {
        chooseHeightTemp = height.name
    }

    /**
     * 获取图表高度
     */
    fun getChooseHeightEnum(): ChartHeight {
        return ChartHeight.valueOf(chooseHeightTemp)
    }

    fun setDayTimeIndicators(list: List<ChiefIndicator>) {
        // Packs the names joined by $, so [SMA, VOL] becomes "SMA$VOL"; an empty list becomes "",
        // which the getter treats as unset and answers with the defaults.
        dayTimeIndicator = list.joinToString("$") {
            it.name
        }

    }

    /**
     * 获取日内指标信息
     */
    fun getDayTimeIndicators(): List<ChiefIndicator> {
        // Nothing has been saved yet, or an empty list was saved: return the defaults and leave
        // firstDayTimeIndicator untouched.
        if (dayTimeIndicator.isEmpty()) {
            return listOf(ChiefIndicator.SMA, ChiefIndicator.VOL)
        }
        // Parsing happens before the flag check, so an unknown name throws
        // IllegalArgumentException even on the call that would return the defaults.
        val list = dayTimeIndicator.split("$").map { ChiefIndicator.valueOf(it) }
        // The first read of a non-empty stored list clears the flag and returns SMA and VOL. For
        // example, after saving [VOL] the first read gives [SMA, VOL] and the second gives [VOL].
        if (firstDayTimeIndicator) {
            firstDayTimeIndicator = false
            return listOf(ChiefIndicator.SMA, ChiefIndicator.VOL)
        }
        return list
    }

    fun setIndicators(list: List<ChiefIndicator>) {
        indicator = list.joinToString("$") {
            it.name
        }
    }

    /**
     * 美股/日内指标信息
     */
    fun getIndicators(): List<ChiefIndicator> {
        // Follows the same rules as getDayTimeIndicators, with VWAP and VOL as the defaults and
        // firstIndicator as the one-time flag.
        if (indicator.isEmpty()) {
            return listOf(ChiefIndicator.VWAP, ChiefIndicator.VOL)
        }
        val list = indicator.split("$").map { ChiefIndicator.valueOf(it) }
        if (firstIndicator) {
            firstIndicator = false
            return listOf(ChiefIndicator.VWAP, ChiefIndicator.VOL)
        }
        return list
    }

    fun setTradeTradingSessionType(tradingSession: TradingSessionType) {
        tradeTradingSessionTemp = tradingSession.sessionCode
    }

    /**
     * 交易界面-美股时间范围
     */
    fun getTradeTradingSessionType(): TradingSessionType? {
        // Reads tradeTradingSessionTemp, which is separate from tradingSession, so the trade
        // screen's session choice and the chart's choice are stored apart.
        return findTradingSessionChoose(tradeTradingSessionTemp)
    }

    fun setTimePeriodUsPeriod(temp: TimePeriod) {
        timePeriodUS = temp.timeQuantum
    }

    fun getTimePeriodUsPeriod(): TimePeriod? {
        return findTimePeriodByQuantum(timePeriodUS)
    }

    /**
     * 美股时间周期
     */
    fun getTimePeriodEndUsPeriod(): TimePeriod? {
        return findTimePeriodByQuantumWithNull(timePeriodEndUS)
    }

    /**
     * 日内买卖盘倍率
     */
    fun setShowBidAskLevel(level: Int) {
        showBidAskLevelTamp = level
    }

    /**
     * 日内买卖盘倍率
     */
    fun getShowBidAskLevel(): Int {
        return showBidAskLevelTamp
    }

    /**
     * 日内经纪商个数
     */
    fun setShowBrokerLevel(level: Int) {
        showBrokerLevelTamp = level
    }

    /**
     * 日内经纪商个数
     */
    fun getShowBrokerLevel(): Int {
        return showBrokerLevelTamp
    }

    // The settings as properties, the form in which the chart and trade screens read and write them.
    var indicators: List<ChiefIndicator>
        @JvmName("indicatorsValue") get() = getIndicators()
        @JvmName("indicatorsValue") set(value) { setIndicators(value) }
    var dayTimeIndicators: List<ChiefIndicator>
        @JvmName("dayTimeIndicatorsValue") get() = getDayTimeIndicators()
        @JvmName("dayTimeIndicatorsValue") set(value) { setDayTimeIndicators(value) }
    var tradingSessionType: TradingSessionType?
        @JvmName("tradingSessionTypeValue") get() = getTradingSessionType()
        /**
         * A null assignment is ignored and the stored session stays as it was; the other nullable
         * properties below behave the same way.
         */
        @JvmName("tradingSessionTypeValue") set(value) { value?.let { setTradingSessionType(it) } }
    var tradeTradingSessionType: TradingSessionType?
        @JvmName("tradeTradingSessionTypeValue") get() = getTradeTradingSessionType()
        @JvmName("tradeTradingSessionTypeValue") set(value) { value?.let { setTradeTradingSessionType(it) } }
    var timePeriodPeriod: TimePeriod?
        @JvmName("timePeriodPeriodValue") get() = getTimePeriodPeriod()
        @JvmName("timePeriodPeriodValue") set(value) { value?.let { setTimePeriodBean(it) } }
    var timePeriodUsPeriod: TimePeriod?
        @JvmName("timePeriodUsPeriodValue") get() = getTimePeriodUsPeriod()
        @JvmName("timePeriodUsPeriodValue") set(value) { value?.let { setTimePeriodUsPeriod(it) } }
    var showDealList: Boolean
        @JvmName("showDealListValue") get() = getShowDealList()
        @JvmName("showDealListValue") set(value) { setShowDealList(value) }
    var showPrice: Boolean
        @JvmName("showPriceValue") get() = getShowPrice()
        @JvmName("showPriceValue") set(value) { setShowPrice(value) }
    var showBuySellPoint: Boolean
        @JvmName("showBuySellPointValue") get() = getShowBuySellPoint()
        @JvmName("showBuySellPointValue") set(value) { setShowBuySellPoint(value) }
    var showTradePageExpand: Boolean
        @JvmName("showTradePageExpandValue") get() = getShowTradePageExpand()
        @JvmName("showTradePageExpandValue") set(value) { setShowTradePageExpand(value) }
    var chartTypeEnum: ChiefChartType
        @JvmName("chartTypeEnumValue") get() = getChartTypeEnum()
        @JvmName("chartTypeEnumValue") set(value) { setChartTypeEnum(value) }
    var chooseHeightEnum: ChartHeight
        @JvmName("chooseHeightEnumValue") get() = getChooseHeightEnum()
        @JvmName("chooseHeightEnumValue") set(value) { setChooseHeightEnum(value) }
    /**
     * Read-only: the value changes only through resetFirstInSession, and the next line changes
     * only through resetFirstInTradeSession.
     */
    val firstInSession: Long @JvmName("firstInSessionValue") get() = getFirstInSession()
    val firstInTradeSession: Long @JvmName("firstInTradeSessionValue") get() = getFirstInTradeSession()

    /** The period saved in the last visible slot of the period bar (stocks, and US options). */
    fun savedPeriod(): TimePeriod? = getTimePeriodEndPeriod()
    /**
     * Reads the US end period; this object has no counterpart to saveEndButtonPeriod for it.
     */
    fun savedOptionPeriod(): TimePeriod? = getTimePeriodEndUsPeriod()
    /**
     * Writes timePeriodEnd, the value savedPeriod reads back.
     */
    fun saveEndButtonPeriod(period: TimePeriod) = setTimePeriodEndBean(period)
}
