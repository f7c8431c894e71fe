package com.app.net.api.kline.response

import z2.c

/**
 * Both prices stay as strings exactly as the server sends them; callers parse them when needed.
 */
data class ClosePrice(
    @c("dayClose")
    val dayClose: String,
    @c("lastDayClose")
    val lastDayClose: String,
)
