package com.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * 美股期权行情
 */
data class UsOptionMarketBean(
    @SerializedName("symbol")
    val symbol: String = "",
    @SerializedName("state")
    val state: String? = "",
    @SerializedName("time")
    val time: Long? = 0L,
    var sendTime: Long = 0L,//本地自定义
)
