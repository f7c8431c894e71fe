package com.app.net.api.trade.response

/**
 * Remaining time split into days, hours and minutes; -1 marks a field absent from the response.
 */
data class TimeLeftVoReponse(
    @z2.c("days")
    val days: Int = -1,
    @z2.c("hours")
    val hours: Int = -1,
    @z2.c("minutes")
    val minutes: Int = -1
)
