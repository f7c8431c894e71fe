package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
IPO总览
 */
data class IpoCountResponse(
    @SerializedName("current")
    val current: Int = 0,
    @SerializedName("waiting")
    val waiting: Int = 0,
    @SerializedName("listed")
    val listed: Int = 0
)
