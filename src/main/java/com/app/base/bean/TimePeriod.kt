package com.app.base.bean

/**
 * The private constructor means the nested objects are the only instances.
 */
abstract class TimePeriod private constructor(val type: String, val millisecond: Long, val timeQuantum: String){
    object Minute1 : TimePeriod("1m", 1 * 60 * 1000, "Min1")
    object Minute2 : TimePeriod("2m", 2 * 60 * 1000, "Min2")
    object Minute3 : TimePeriod("3m", 3 * 60 * 1000, "Min3")
    object Minute5 : TimePeriod("5m", 1 * 5 * 60 * 1000, "Min5")
    object Minute10: TimePeriod("10m",1 * 10 * 60 * 1000, "Min10")
    object Minute15: TimePeriod("15m",15 * 60 * 1000, "Min15")
    object Minute30: TimePeriod("30m",30 * 60 * 1000, "Min30")
    /**
     * Example: 1 * 60 * 60 * 1000 = 3,600,000 ms. The timeQuantum is "Min60", not an hour label.
     */
    object H1_2: TimePeriod("1h",1 * 60 * 60 * 1000, "Min60")
    object H2_2: TimePeriod("2h",2 * 60 * 60 * 1000, "Hour2")
    object H4_2: TimePeriod("4h",4 * 60 * 60 * 1000, "Hour4")
    object H6  : TimePeriod("6h",6 * 60 * 60 * 1000, "Hour6")
    object H8  : TimePeriod("8h",8 * 60 * 60 * 1000, "Hour8")
    object H12 : TimePeriod("12h",12 * 60 * 60 * 1000, "Hour12")
    object D1_2: TimePeriod("1d",24 * 60 * 60 * 1000, "Day1")
    object M1_2: TimePeriod("1M",30 * 24 * 60 * 60 * 1000, "Month1")
    object W1_2: TimePeriod("1w",7 * 24 * 60 * 60 * 1000, "Week1")
    object Y1_2: TimePeriod("1Y",365 * 24 * 60 * 60 * 1000, "Year1")
    /**
     * Shares type "1m" with Minute1, so a lookup by type cannot tell them apart. Use timeQuantum
     * instead.
     */
    object DayTime: TimePeriod("1m",1 * 60 * 1000, "DAYTime")
    /**
     * Has type "5m" but a one-minute millisecond value, unlike Minute5.
     */
    object Day5Time: TimePeriod("5m",1 * 60 * 1000, "DAY5Time")
    /**
     * Zero duration with empty strings.
     */
    object Empty: TimePeriod("",0 * 0, "")
}
