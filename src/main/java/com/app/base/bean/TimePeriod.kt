/*
 * Defines a closed set of chart periods, each with a type label, a span in milliseconds and a
 * quantum string. The two lookup functions list the sealed subclasses by reflection and match on
 * the quantum string, which differs for every object. The extension functions then map a period to
 * a localized label, two display flags and a KChartTimeQuantum. Any period not named in a `when`
 * falls to its else branch.
 */
package com.app.base.bean

import model.KChartTimeQuantum
import android.content.Context
import com.app.base.R

/**
 * The private constructor means the nested objects below are the only instances, so the lookups
 * can cast every subclass's objectInstance to TimePeriod.
 */
sealed class TimePeriod private constructor(val type: String, val millisecond: Long, val timeQuantum: String){
    object Minute1 : TimePeriod("1m", 1 * 60 * 1000, "Min1")
    object Minute2 : TimePeriod("2m", 2 * 60 * 1000, "Min2")
    object Minute3 : TimePeriod("3m", 3 * 60 * 1000, "Min3")
    object Minute5 : TimePeriod("5m", 1 * 5 * 60 * 1000, "Min5")
    object Minute10: TimePeriod("10m",1 * 10 * 60 * 1000, "Min10")
    object Minute15: TimePeriod("15m",15 * 60 * 1000, "Min15")
    object Minute30: TimePeriod("30m",30 * 60 * 1000, "Min30")
    object H1_2: TimePeriod("1h",1 * 60 * 60 * 1000, "Min60")
    object H2_2: TimePeriod("2h",2 * 60 * 60 * 1000, "Hour2")
    object H4_2: TimePeriod("4h",4 * 60 * 60 * 1000, "Hour4")
    object H6  : TimePeriod("6h",6 * 60 * 60 * 1000, "Hour6")
    object H8  : TimePeriod("8h",8 * 60 * 60 * 1000, "Hour8")
    object H12 : TimePeriod("12h",12 * 60 * 60 * 1000, "Hour12")
    object D1_2: TimePeriod("1d",24 * 60 * 60 * 1000, "Day1")
    /**
     * The 30L makes this product Long. 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which is above
     * Int's 2,147,483,647. The week value, 604,800,000, still fits in Int.
     */
    object M1_2: TimePeriod("1M",30L * 24 * 60 * 60 * 1000, "Month1")
    object W1_2: TimePeriod("1w",7 * 24 * 60 * 60 * 1000, "Week1")
    object Y1_2: TimePeriod("1Y",365L * 24 * 60 * 60 * 1000, "Year1")
    /**
     * DayTime and Day5Time reuse the type labels of Minute1 and Minute5, so type alone does not
     * identify a period. Only timeQuantum is distinct.
     */
    object DayTime: TimePeriod("1m",1 * 60 * 1000, "DAYTime")
    object Day5Time: TimePeriod("5m",1 * 60 * 1000, "DAY5Time")
    /**
     * Empty has a zero span. It hits the else branch of every extension below, so its label is
     * blank, both flags are false and its quantum is MIN1.
     */
    object Empty: TimePeriod("",0 * 0, "")
}
/**
 * Returns the first object whose timeQuantum equals the argument exactly, case-sensitive. Any
 * unmatched string falls back to DayTime, for example "Min7" or "min1".
 */
fun findTimePeriodByQuantum(timeQuantum: String): TimePeriod {
    return TimePeriod::class.sealedSubclasses.map { it.objectInstance as TimePeriod }
        .firstOrNull { it.timeQuantum == timeQuantum } ?: TimePeriod.DayTime

}

/**
 * Same match as the function above, but returns null when nothing matches, so callers can detect
 * an unknown quantum instead of receiving DayTime.
 */
fun findTimePeriodByQuantumWithNull(timeQuantum: String): TimePeriod? {
    return TimePeriod::class.sealedSubclasses.map { it.objectInstance as TimePeriod }
        .firstOrNull { it.timeQuantum == timeQuantum }

}

/**
 * Returns a string resource for each listed period. H6, H8, H12 and Empty are not listed and
 * return an empty string.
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
        TimePeriod.H1_2 -> context.getString(R.string.chart_view_resolution_one_hour)
        TimePeriod.H2_2 -> context.getString(R.string.chart_view_resolution_two_hour)
        TimePeriod.H4_2 -> context.getString(R.string.chart_view_resolution_four_hour)
        TimePeriod.D1_2 -> context.getString(R.string.chart_view_resolution_one_day)
        TimePeriod.W1_2 -> context.getString(R.string.chart_view_resolution_one_week)
        TimePeriod.M1_2 -> context.getString(R.string.chart_view_resolution_one_month)
        TimePeriod.Y1_2 -> context.getString(R.string.chart_view_resolution_one_year)
        else -> ""
    }
}

/**
 * True only for the day, week, month and year periods. Every intraday period, including H6, H8 and
 * H12, is false.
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
        TimePeriod.H1_2 -> false
        TimePeriod.H2_2 -> false
        TimePeriod.H4_2 -> false
        TimePeriod.D1_2 -> true
        TimePeriod.W1_2 -> true
        TimePeriod.M1_2 -> true
        TimePeriod.Y1_2 -> true
        else -> false
    }
}

/**
 * True for DayTime and Day5Time plus the four day-and-longer periods. The fixed-minute and hour
 * periods return false.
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
        TimePeriod.H1_2 -> false
        TimePeriod.H2_2 -> false
        TimePeriod.H4_2 -> false
        TimePeriod.D1_2 -> true
        TimePeriod.W1_2 -> true
        TimePeriod.M1_2 -> true
        TimePeriod.Y1_2 -> true
        else -> false
    }
}

/**
 * DayTime maps to MIN1 and Day5Time to MIN5. H6, H8, H12 and Empty have no case and default to
 * MIN1.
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
    TimePeriod.H1_2 -> KChartTimeQuantum.HOUR1
    TimePeriod.H2_2 -> KChartTimeQuantum.HOUR2
    TimePeriod.H4_2 -> KChartTimeQuantum.HOUR4
    TimePeriod.D1_2 -> KChartTimeQuantum.DAY1
    TimePeriod.W1_2 -> KChartTimeQuantum.WEEK1
    TimePeriod.M1_2 -> KChartTimeQuantum.MONTH1
    TimePeriod.Y1_2 -> KChartTimeQuantum.Year1
    else -> KChartTimeQuantum.MIN1
}
