/*
 * Holds a remaining time split into days, hours and minutes, with each part defaulting to -1 when
 * its key is absent.
 */
package com.app.net.api.trade.response

data class TimeLeftVoReponse(
    @com.google.gson.annotations.SerializedName("days")
    val days: Int = -1,
    @com.google.gson.annotations.SerializedName("hours")
    val hours: Int = -1,
    @com.google.gson.annotations.SerializedName("minutes")
    val minutes: Int = -1
)
