/*
 * Models the selectable time intervals, each object pairing a display label with a duration in
 * milliseconds, with Empty as the blank, zero-length fallback.
 */
package com.app.base.bean.setting

sealed class TimeType(
    val name: String,
    val millisecond: Long,
) {

    companion object {
        // Looks through the sealed subclasses for the object whose duration matches.
        fun fromMilliseconds(millis: Long): TimeType {
            // Uses Kotlin reflection; 600000 (ten minutes) matches no object and falls back to
            // Empty, and 0 also returns Empty because Empty's duration is 0.
            return TimeType::class
                .sealedSubclasses
                .firstOrNull { it.objectInstance?.millisecond == millis }
                ?.objectInstance
                ?: Empty
        }
    }

    object M15 : TimeType("15分钟", 15 * 60 * 1000)

    object M30 : TimeType("30分钟", 30 * 60 * 1000)

    object H1 : TimeType("1小时", 60 * 60 * 1000)

    object H2 : TimeType("2小时", 2 * 60 * 60 * 1000)

    object H4 : TimeType("4小时", 4 * 60 * 60 * 1000)

    object H8 : TimeType("8小时", 8 * 60 * 60 * 1000)

    object Empty : TimeType("", 0)

}
