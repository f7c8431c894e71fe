package com.app.base.bean

import z2.c

/**
 * 美股期权行情
 */
data class UsOptionMarketBean(
    @c("symbol")
    val symbol: String = "",
    @c("state")
    val state: String? = "",
    @c("time")
    val time: Long? = 0L,
    var sendTime: Long = 0L,//本地自定义
)
