package com.app.net.api.trade.response

import z2.c

/**
IPO新接口
 */
data class IpoCenterBean(
    @c("ipoCards")
    val ipoCards: List<IpoCardResponse>,
    @c("ipoCount")
    val ipoCount: IpoCountResponse
)
