package com.app.net.api.sso.response

import z2.c

/**
 * 设备列表分页响应
 */
data class DeviceListResponse(
    @c("records") val records: List<DeviceInfo> = emptyList(),
    @c("total") val total: Int = 0,
    @c("size") val size: Int = 0,
    @c("current") val current: Int = 0,
    @c("pages") val pages: Int = 0,
    @c("optimizeCountSql") val optimizeCountSql: Boolean = true,
    @c("searchCount") val searchCount: Boolean = true,
    @c("optimizeJoinOfCountSql") val optimizeJoinOfCountSql: Boolean = false,
    @c("maxLimit") val maxLimit: Int? = null,
    @c("countId") val countId: String = ""
)
