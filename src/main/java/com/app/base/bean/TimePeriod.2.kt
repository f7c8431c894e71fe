package com.app.base.bean

import kchart.KChartTimeQuantum
import android.content.Context
import com.app.base.R

fun findTimePeriodByQuantum(timeQuantum: String): TimePeriod {
    // Lookup reflects over every sealed subclass on each call; an unmatched or duplicate quantum
    // yields the first match in declaration order, and no match falls back to DayTime.
    return TimePeriod::class.sealedSubclasses.map { it.objectInstance as TimePeriod }
        .firstOrNull { it.timeQuantum == timeQuantum } ?: TimePeriod.DayTime

}

fun findTimePeriodByQuantumWithNull(timeQuantum: String): TimePeriod? {
    // Same lookup as above but returns null on no match, so callers can tell an unknown quantum
    // from DayTime.
    return TimePeriod::class.sealedSubclasses.map { it.objectInstance as TimePeriod }
        .firstOrNull { it.timeQuantum == timeQuantum }

}

/**
 * Any subclass not listed falls to the else branch and gets an empty string, so a new period needs
 * an entry here to show a label.
 */
fun TimePeriod.getDescription(context: Context): String {
    return when (this) {
        TimePeriod.DayTime -> context.getString(R.string.chart_view_resolution_hour_min)
        TimePeriod.Day5Time -> context.getString(R.string.chart_view_resolution_five_day)
        TimePeriod.Minute1 -> context.getString(R.string.chart_view_resolution_one_min)
        TimePeriod.Minute2 -> context.getString(R.string.chart_view_resolution_two_min)
        TimePeriod.Minute3 -> context.getString(R.string.chart_view_resolution_three_min)
        TimePeriod.Minute5 -> context.getString(R.string.chart_view_resolution_five_min)
        TimePeriod.Minute10 -> context.getString(R.string.chart_view_resolution_ten_min)
        TimePeriod.Minute15 -> context.getString(R.string.chart_view_resolution_fifteen_min)
        TimePeriod.Minute30 -> context.getString(R.string.chart_view_resolution_thiry_min)
        TimePeriod.Hour1 -> context.getString(R.string.chart_view_resolution_one_hour)
        TimePeriod.Hour2 -> context.getString(R.string.chart_view_resolution_two_hour)
        TimePeriod.Hour4 -> context.getString(R.string.chart_view_resolution_four_hour)
        TimePeriod.Day1 -> context.getString(R.string.chart_view_resolution_one_day)
        TimePeriod.Week1 -> context.getString(R.string.chart_view_resolution_one_week)
        TimePeriod.Month1 -> context.getString(R.string.chart_view_resolution_one_month)
        TimePeriod.Year1 -> context.getString(R.string.chart_view_resolution_one_year)
        else -> ""
    }
}

/**
 * True only for Day1, Week1, Month1 and Year1; every other period, including unlisted ones,
 * returns false.
 */
fun TimePeriod.showEx(): Boolean {
    return when (this) {
        TimePeriod.DayTime -> false
        TimePeriod.Day5Time -> false
        TimePeriod.Minute1 -> false
        TimePeriod.Minute2 -> false
        TimePeriod.Minute3 -> false
        TimePeriod.Minute5 -> false
        TimePeriod.Minute10 -> false
        TimePeriod.Minute15 -> false
        TimePeriod.Minute30 -> false
        TimePeriod.Hour1 -> false
        TimePeriod.Hour2 -> false
        TimePeriod.Hour4 -> false
        TimePeriod.Day1 -> true
        TimePeriod.Week1 -> true
        TimePeriod.Month1 -> true
        TimePeriod.Year1 -> true
        else -> false
    }
}

/**
 * True for DayTime, Day5Time and the day-or-longer periods; all minute and hour periods, and
 * unlisted ones, return false.
 */
fun TimePeriod.showOrder(): Boolean {
    return when (this) {
        TimePeriod.DayTime -> true
        TimePeriod.Day5Time -> true
        TimePeriod.Minute1 -> false
        TimePeriod.Minute2 -> false
        TimePeriod.Minute3 -> false
        TimePeriod.Minute5 -> false
        TimePeriod.Minute10 -> false
        TimePeriod.Minute15 -> false
        TimePeriod.Minute30 -> false
        TimePeriod.Hour1 -> false
        TimePeriod.Hour2 -> false
        TimePeriod.Hour4 -> false
        TimePeriod.Day1 -> true
        TimePeriod.Week1 -> true
        TimePeriod.Month1 -> true
        TimePeriod.Year1 -> true
        else -> false
    }
}

/**
 * Several periods share a chart quantum: DayTime, Minute1 and Minute2 all map to MIN1, and
 * Day5Time maps to MIN5, so the mapping cannot be reversed uniquely.
 */
fun TimePeriod.toKChartTimeQuantum() = when (this) {
    TimePeriod.DayTime -> KChartTimeQuantum.MIN1
    TimePeriod.Day5Time -> KChartTimeQuantum.MIN5
    TimePeriod.Minute1 -> KChartTimeQuantum.MIN1
    TimePeriod.Minute2 -> KChartTimeQuantum.MIN1
    TimePeriod.Minute3 -> KChartTimeQuantum.MIN3
    TimePeriod.Minute5 -> KChartTimeQuantum.MIN5
    TimePeriod.Minute10 -> KChartTimeQuantum.MIN10
    TimePeriod.Minute15 -> KChartTimeQuantum.MIN15
    TimePeriod.Minute30 -> KChartTimeQuantum.MIN30
    TimePeriod.Hour1 -> KChartTimeQuantum.HOUR1
    TimePeriod.Hour2 -> KChartTimeQuantum.HOUR2
    TimePeriod.Hour4 -> KChartTimeQuantum.HOUR4
    TimePeriod.Day1 -> KChartTimeQuantum.DAY1
    TimePeriod.Week1 -> KChartTimeQuantum.WEEK1
    TimePeriod.Month1 -> KChartTimeQuantum.MONTH1
    TimePeriod.Year1 -> KChartTimeQuantum.Year1
    else -> KChartTimeQuantum.MIN1
}
