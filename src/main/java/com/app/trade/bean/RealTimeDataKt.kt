/*
 * Formats an epoch-millisecond time as month/day in the Hong Kong or New York zone, followed
 * either by its own clock time or by a supplied fixed end time.
 */
@file:JvmName("RealTimeDataKt")

package com.app.trade.bean

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal fun formatTime(
    timestampStr: Long?,
    isHongKong: Boolean,
    endTime: String? = null,
): String {
    val zoneId = if (isHongKong) ZoneId.of("Asia/Shanghai") else ZoneId.of("America/New_York")
    // A null timestamp falls back to the current time.
    val timestamp = timestampStr ?: System.currentTimeMillis()
    // With an end time, only the date comes from the timestamp. Epoch 0 is 12/31 in New York, so
    // endTime "16:00:00" gives "12/31 16:00:00".
    if (endTime != null) {
        // 只格式化日期，再拼接固定的结束时间
        val formatter = DateTimeFormatter.ofPattern(
            "MM/dd ",
            if (isHongKong) Locale.SIMPLIFIED_CHINESE else Locale.US
        )
        return buildString {
            append(
                Instant.ofEpochMilli(timestamp).atZone(zoneId).format(formatter)
            )
            append(endTime)
        }
    } else {
        // 格式 MM/dd HH:mm:ss
        val formatter = DateTimeFormatter.ofPattern(
            "MM/dd HH:mm:ss",
            if (isHongKong) Locale.SIMPLIFIED_CHINESE else Locale.US
        )
        // 格式化为字符串
        return Instant.ofEpochMilli(timestamp).atZone(zoneId).format(formatter)
    }

}
