/*
 * Holds the configuration and stored state for an advertising popup limited to a date-time window.
 * Three formatters render times as minute-level window strings, as day keys and as
 * millisecond-level timestamps. A private SharedPreferences store sits beside an in-memory
 * per-cycle flag and default limits for daily count, interval hours, window bounds and check
 * period. ConditionCheckResult bundles each condition's outcome with the count, times and detail
 * text behind it.
 */
package com.app.main.ui.manager

import android.content.Context
import android.content.SharedPreferences
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * 动态日期时间版广告弹窗管理类
 */
class AdvertisePopManager(private val context: Context) {

    private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val detailedDateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS")

    /**
     * 条件检查结果数据类
     */
    data class ConditionCheckResult(
        val overallCondition: Boolean,
        val dateTimeRangeCondition: Boolean,
        val countCondition: Boolean,
        val timeCondition: Boolean,
        val cycleCondition: Boolean,
        val todayCount: Int,
        val lastPopupTime: LocalDateTime?,
        val checkTime: LocalDateTime,
        val intervalDetails: String,
        val rangeDetails: String
    )

    private val prefs: SharedPreferences =
        context.getSharedPreferences("DynamicDateTimePopup", Context.MODE_PRIVATE)
    /**
     * Lives only in memory, not in prefs, so it starts false again for every new manager instance.
     */
    private var hasPoppedUpInCurrentCycle = false // 当前周期是否已经弹出

    // 默认参数
    private var maxDailyCount = 5
    private var intervalHours = 1
    /**
     * The default window opens when the manager is constructed and closes exactly one day later;
     * both bounds are stored as "yyyy/MM/dd HH:mm" strings, so seconds are dropped.
     */
    private var startDateTime = LocalDateTime.now().format(dateTimeFormatter)
    private var endDateTime = LocalDateTime.now().plusDays(1).format(dateTimeFormatter)
    /**
     * Check period in milliseconds: 10000 ms is 10 seconds.
     */
    private var checkIntervalMillis = 10000L // 10秒

    private val TAG = "DynamicDateTimePopupManager"
}
