package com.app.base.bean

import z2.c

/**
 * Every field is nullable with a default, so missing JSON keys still parse.
 */
data class OptionStateResponseBean(
    @c("state") val state: String? = "",
    @c("nowTime") val nowTime: Long? = 0L,
    @c("currentTime") val currentTime: Long? = 0L,
)
