/*
 * Parses level codes into UserLevel objects.
 */
@file:JvmName("UserLevelKt")

package com.app.base.bean.user

fun String.toUserLevel(): UserLevel {
    // Case and surrounding spaces are ignored, so " lv2 " gives Lv2; an empty or unknown code
    // throws, quoting the untrimmed input.
    return when (this.trim().uppercase()) {
        "LV1" -> UserLevel.Lv1
        "LV2" -> UserLevel.Lv2
        "BMP" -> UserLevel.BMP
        "DELAY" -> UserLevel.DELAY
        else -> throw IllegalArgumentException("Unknown user level: $this")
    }
}
