/*
 * Classifies an epoch time, or the present moment, into a US trading session by its New York
 * wall-clock time. It also tests whether a timestamp falls on today's date in the device zone, and
 * adds a setValue extension for Compose state. Both session functions use the same windows:
 * 04:00–09:30 is TradingBefore, 09:30–16:00 is IntraDay and 16:00–20:00 is TradingAfter. Every
 * other time, including the exact boundary instants, falls to IntraDay.
 */
package com.app.chart.vm

import androidx.compose.runtime.MutableState
import com.app.base.bean.type.TradingSessionType
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun currentSessionType(): TradingSessionType {
    // 获取纽约时区的当前时间
    val currentTime: ZonedDateTime = ZonedDateTime.now(ZoneId.of("America/New_York"))
    // 取出纽约时区的本地时刻
    val currentTime2 = currentTime.toLocalTime()

    // 定义美股盘前、盘中、盘后的开始时间和结束时间
    val intraDayStartTime = LocalTime.of(9, 30)
    val intraDayEndTime = LocalTime.of(16, 0)
    val tradingBeforeStartTime = LocalTime.of(4, 0)
    val tradingAfterStartTime = LocalTime.of(20, 0)

    // isAfter and isBefore are strict, so exactly 09:30, 16:00 or 04:00 match no branch and end in
    // the else case. For example 16:00:00 gives IntraDay, not TradingAfter, and 22:15 also gives
    // IntraDay.
    return when {
        currentTime2.isAfter(intraDayStartTime) && currentTime2.isBefore(intraDayEndTime) -> {
            TradingSessionType.IntraDay
        }
        currentTime2.isAfter(tradingBeforeStartTime) && currentTime2.isBefore(intraDayStartTime) -> {
            TradingSessionType.TradingBefore
        }

        currentTime2.isAfter(intraDayEndTime) && currentTime2.isBefore(tradingAfterStartTime) -> {
            TradingSessionType.TradingAfter
        }

        else -> {
            TradingSessionType.IntraDay
        }
    }
}

fun sessionTypeAt(time: Long): TradingSessionType {
    // time is read as milliseconds since the epoch, and the New York zone rules apply the
    // daylight-saving offset for that instant.
    val currentTime: ZonedDateTime = ZonedDateTime.ofInstant(
        Instant.ofEpochMilli(time), ZoneId.of("America/New_York")
    )
    // 取出给定时间在纽约时区的本地时刻
    val currentTime2 = currentTime.toLocalTime()

    // 定义美股盘前、盘中、盘后的开始时间和结束时间
    val intraDayStartTime = LocalTime.of(9, 30)
    val intraDayEndTime = LocalTime.of(16, 0)
    val tradingBeforeStartTime = LocalTime.of(4, 0)
    val tradingAfterStartTime = LocalTime.of(20, 0)

    // Same strict comparisons as currentSessionType, so boundary instants and times outside
    // 04:00–20:00 return IntraDay.
    return when {
        currentTime2.isAfter(intraDayStartTime) && currentTime2.isBefore(intraDayEndTime) -> {
            TradingSessionType.IntraDay
        }
        currentTime2.isAfter(tradingBeforeStartTime) && currentTime2.isBefore(intraDayStartTime) -> {
            TradingSessionType.TradingBefore
        }

        currentTime2.isAfter(intraDayEndTime) && currentTime2.isBefore(tradingAfterStartTime) -> {
            TradingSessionType.TradingAfter
        }

        else -> {
            TradingSessionType.IntraDay
        }
    }
}

/**
 * Both dates are formatted as yyyyMMdd in the device's default zone, not New York, so 23:59 and
 * 00:01 of the next local day compare as different days.
 */
fun isSameDay(time: Long): Boolean {
    val currentDate = Date() // 当前日期
    val dateToCompare = Date(time) // 待比较日期

    // 日期格式
    val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    // 将日期转换为年月日格式的字符串
    dateFormat.timeZone = TimeZone.getDefault()
    val currentDateString = dateFormat.format(currentDate)
    val dateToCompareString = dateFormat.format(dateToCompare)

    // 比较年月日字符串是否相同
    return currentDateString == dateToCompareString
}

/**
 * Lets a MutableState be assigned through a call instead of the value property.
 */
internal fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}
