/*
 * Reformats compact yyyyMMdd and yyyyMMddHHmmss strings for display using java.time. The methods
 * differ on bad input. formatDateTimeRange returns a fixed message, and formatDate and
 * formatMonthDay return an empty string. formatMonthDayTime throws DateTimeParseException, which
 * the wrappers at the end pass on.
 */
package com.app.base.utils

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object TimeUtils {
    /**
     * Shows the start date and a window ending 2 h 15 min later. For example, a start at 093000
     * yields 'yyyy/MM/dd   09:30-11:45'. A start at 230000 ends at 01:15, while only the start
     * date is shown.
     */
    fun formatDateTimeRange(input: String): String {
        return try {
            val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
            val startTime = LocalDateTime.parse(input, formatter)
            val adjustedTime = startTime.plusHours(2).plusMinutes(15)
            val timeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
            val timeFormatter2 = DateTimeFormatter.ofPattern("HH:mm")
            val startFormatted = startTime.format(timeFormatter)
            val startFormatted2 = startTime.format(timeFormatter2)
            val endFormatted2 = adjustedTime.format(timeFormatter2)
            "$startFormatted   $startFormatted2-$endFormatted2"
        } catch (e: Exception) {
            "Invalid time format"
        }
    }

    fun formatDate(input: String): String {
        return try {
            // 定义输入格式 (yyyyMMdd)
            val inputFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
            val date = LocalDate.parse(input, inputFormatter)
            // 定义输出格式 (yyyy/MM/dd)
            val outputFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
            date.format(outputFormatter)
        } catch (e: Exception) {
            ""
        }
    }

    fun formatMonthDay(inputDate: String): String {
        // 定义输入格式和输出格式
        val inputFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        val outputFormatter = DateTimeFormatter.ofPattern("MM/dd")

        return try {
            // 将输入字符串解析为 LocalDate
            val date = LocalDate.parse(inputDate, inputFormatter)
            // 格式化输出为 MM/dd
            date.format(outputFormatter)
        } catch (e: Exception) {
            // 处理无效的日期格式
            println("日期格式化失败: ${e.message}")
            ""
        }
    }

    /**
     * There is no try here, so malformed or wrongly sized input throws to the caller.
     */
    fun formatMonthDayTime(inputTime: String): String {
        // 定义输入格式：yyyyMMddHHmmss
        val inputFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        // 定义输出格式：MM/dd HH:mm
        val outputFormatter = DateTimeFormatter.ofPattern("MM/dd HH:mm")

        // 解析并格式化时间
        val dateTime = LocalDateTime.parse(inputTime, inputFormatter)
        return dateTime.format(outputFormatter)
    }

    /**
     * Pairs a number string with a unit string.
     */
    data class TimeUnit(val number: String, val unit: String)

    // IPO card dates: listing date yyyyMMdd, grey-market start and full-subscription end yyyyMMddHHmmss.
    fun formatListDate(input: String): String = formatDate(input)

    /**
     * Both this and formatFullEndTime use formatMonthDayTime, so both throw on bad input instead
     * of returning empty text.
     */
    fun formatGreyStartTime(input: String): String = formatMonthDayTime(input)

    fun formatFullEndTime(input: String): String = formatMonthDayTime(input)
}
