/*
 * Time helpers: an age check on epoch millis, picking the HK or US exchange by Beijing wall-clock
 * time, and formatting timestamps. currentGroupType maps the result of currentExchange onto
 * GroupType, so both follow the same time window. Parse and format failures fall back to "", "--"
 * or false instead of throwing.
 */
package com.app.base.utils.kt

import com.app.base.bean.GroupType
import com.app.base.bean.type.Exchange
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.util.Date

fun Long.isOlderThanTwentyFiveDays(): Boolean {
    val currentTime = System.currentTimeMillis()
    // Integer division truncates to whole days, so 25 days and 23 hours still counts as 25 and
    // gives false; only 26 or more full days gives true.
    return (currentTime - this) / (24 * 60 * 60 * 1000) > 25
}

fun currentExchange(): Exchange {
    // Uses Asia/Shanghai whatever the device zone is. The range is inclusive, so exactly 17:00 is
    // still HK and any later instant is US.
    val now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).toLocalTime()
    return when (now) {
        // 8:00-17:00北京时间
        in LocalTime.of(8, 0)..LocalTime.of(17, 0) -> Exchange.HK
        else -> Exchange.US
    }
}

fun currentGroupType(): GroupType {
    return when (currentExchange()) {
        //根据交易所来分组
        Exchange.HK -> GroupType.HK
        Exchange.US -> GroupType.US
        else -> GroupType.US
    }
}

/**
 * Expects 17 digits: yyyyMMddHHmmss followed by 3 digits of milliseconds, parsed with no zone
 * conversion. A space and then the unit are always appended, so an empty unit leaves a trailing
 * space. Null or unparsable input gives "--".
 */
fun String?.reformatTimestamp(
    outputFormat: String = "yyyy/MM/dd HH:mm:ss",
    unit: String = ""
): String =
    runCatching {
        //按原始时间显示，不转为本地时间
        val originalFormatter =
            DateTimeFormatterBuilder().appendPattern("yyyyMMddHHmmss")
                .appendValue(ChronoField.MILLI_OF_SECOND, 3).toFormatter()//定义原始时间格式
        val targetFormatter = DateTimeFormatter.ofPattern(outputFormat)//定义目标时间格式
        val originalDateTime = LocalDateTime.parse(this, originalFormatter)//将字符串解析为 LocalDateTime 对象
        val targetDateTimeString = originalDateTime.format(targetFormatter).orDefault()//将 LocalDateTime 对象格式化为目标时间格式的字符串
        //将日期字符串和单位拼接后返回
        "$targetDateTimeString $unit"
    }.getOrElse { "".orDefault() }

/**
 * For example, 1700000000000 is treated as milliseconds and becomes 1700000000, while 1700000000
 * stays as it is.
 */
fun Long.toSeconds(): Long {
    // 判断是秒还是毫秒
    return if (this > 2000000000L) {
        // 如果大于2000000000，假定它是毫秒，转换为秒
        this / 1000
    } else {
        // 如果小于或等于2000000000，假定它是秒
        this
    }
}

fun Long.formatTimestamp(format: String = "yyyy-MM-dd HH:mm:ss"): String {
    // Zero and negative values give "". Because the value is normalized to seconds first, both
    // units format alike, but milliseconds are dropped and the device's default zone is used.
    if (this < 1) return ""
    val dateFormat = SimpleDateFormat(format)
    return dateFormat.format(Date(this.toSeconds() * 1000))
}

/**
 * 今年的日期 传递日期格式
 */
fun String?.isSameYear(formatPattern: String): Boolean {
    return try {
        // A null receiver or a pattern mismatch throws into the catch and gives false.
        val date = LocalDate.parse(this, DateTimeFormatter.ofPattern(formatPattern))
        val currentDate = LocalDate.now()
        date.year == currentDate.year
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
