/*
 * Maps one IPO card from JSON through Gson field names and turns its raw values into display text.
 * Most fields are nullable strings, kept as the server sent them. getTimeLeftUnits builds
 * countdown parts from timeLeftVo, with unit labels read from the app context's string resources.
 * Each format method returns "-" for a null or empty field and otherwise hands the string to the
 * matching TimeUtils formatter.
 */
package com.app.net.api.trade.response

import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.TimeUtils
import com.google.gson.annotations.SerializedName

/**
IPO详情接口结构
 */
data class IpoCardResponse(
    @SerializedName("ipoStatus")
    val ipoStatus: Int = 0,
    @SerializedName("symbol")
    val symbol: String = "",
    @SerializedName("applyStatus")
    val applyStatus : Boolean = false,
    @SerializedName("exchange")
    val exchange :String = "",
    @SerializedName("name")
    val name :String = "",
    @SerializedName("marginEndTime")
    val marginEndTime :String?,
    @SerializedName("cashSecondEndTime")
    val cashSecondEndTime :String?,
    @SerializedName("fullFirstEnd")
    val fullFirstEnd :String?,
    @SerializedName("fullEndTime")
    val fullEndTime :String?,
    @SerializedName("timeleft")
    val timeleft :String?,
    @SerializedName("subscribed")
    val subscribed :String?,
    @SerializedName("marginRatio")
    val marginRatio :String?,
    @SerializedName("hot")
    val hot :Boolean?,
    @SerializedName("marginInterestRate")
    val marginInterestRate :String?,
    @SerializedName("greyStartTime")
    val greyStartTime :String?,
    @SerializedName("greyEndTime")
    val greyEndTime :String?,
    @SerializedName("resultDate")
    val resultDate :String?,
    @SerializedName("firstDayChg")
    val firstDayChg :String?,
    @SerializedName("greyPxChg")
    val greyPxChg :String?,
    @SerializedName("lDate")
    val lDate :String?,
    @SerializedName("lPx")
    val lPx :String?,
    @SerializedName("timeLeftVo")
    val timeLeftVo :TimeLeftVoReponse?,
    @SerializedName("bonds")
    val bonds: Boolean?,
    @SerializedName("tags")
    val tags: List<String> = ArrayList(),
    @SerializedName("greyStatus")
    val greyStatus: Int = 0
) {

    /**
     * 获取剩余时间的单位列表（用于显示）
     */
    fun getTimeLeftUnits(): List<TimeUtils.TimeUnit> {
        // Throws NullPointerException when timeLeftVo is null, so callers must check timeLeftVo
        // before calling.
        val vo = timeLeftVo!!

        // 如果所有时间都无效，返回空列表
        if (vo.days <= 0 && vo.hours < 0 && vo.minutes < 0) {
            return emptyList()
        }
        // Labels come from the application context, so they follow the app's current string
        // resources.
        val context = AppActivityManager.appContext
        val units = mutableListOf<TimeUtils.TimeUnit>()

        // 天 - 大于0时显示
        if (vo.days > 0) {
            // Days are dropped at zero, while hours are kept at zero: days 0, hours 0, minutes 7
            // gives "0" hours and "07" minutes.
            units.add(TimeUtils.TimeUnit("${vo.days}", context.getString(R.string.market_day)))
        }

        // 小时 - 不小于0时显示（包括0）
        if (vo.hours >= 0) {
            val hourText = "${vo.hours}"
            val hourUnit = context.getString(R.string.chart_view_resolution_hour_time)
            units.add(TimeUtils.TimeUnit(hourText, hourUnit))
        }

        // 分钟 - 不小于0时显示，补足两位
        if (vo.minutes >= 0) {
            val minuteUnit = context.getString(R.string.chart_view_resolution_min_time)
            // Only minutes are padded: 7 becomes "07" and 45 stays "45", while hours are shown
            // unpadded.
            units.add(TimeUtils.TimeUnit(vo.minutes.toString().padStart(2, '0'), minuteUnit))
        }

        // Units keep the fixed order of days, hours, then minutes.
        return units
    }

    fun formatGreyStartTime(): String {
        // The null check lets greyStartTime be passed as a non-null String.
        if (greyStartTime.isNullOrEmpty()) return "-"
        return TimeUtils.formatGreyStartTime(greyStartTime)
    }

    /**
     * 格式化上市日期
     */
    fun formatListDate(): String {
        if (lDate.isNullOrEmpty()) return "-"
        return TimeUtils.formatListDate(lDate)
    }

    /**
     * 格式化全额认购截止时间
     */
    fun formatFullEndTime(): String {
        if (fullEndTime.isNullOrEmpty()) return "-"
        return TimeUtils.formatFullEndTime(fullEndTime)
    }

}
