package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
IPO新接口
 */
data class IpoCenterBean(
    @SerializedName("ipoCards")
    val ipoCards: List<IpoCardResponse>,
    @SerializedName("ipoCount")
    val ipoCount: IpoCountResponse
)
