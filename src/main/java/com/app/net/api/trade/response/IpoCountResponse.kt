package com.app.net.api.trade.response

import z2.c

/**
IPO总览
 */
data class IpoCountResponse(
    @c("current")
    val current: Int = 0,
    @c("waiting")
    val waiting: Int = 0,
    @c("listed")
    val listed: Int = 0
)
