package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 设备列表分页响应
 */
data class DeviceListResponse(
    @SerializedName("records") val records: List<DeviceInfo> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("size") val size: Int = 0,
    @SerializedName("current") val current: Int = 0,
    @SerializedName("pages") val pages: Int = 0,
    @SerializedName("optimizeCountSql") val optimizeCountSql: Boolean = true,
    @SerializedName("searchCount") val searchCount: Boolean = true,
    @SerializedName("optimizeJoinOfCountSql") val optimizeJoinOfCountSql: Boolean = false,
    @SerializedName("maxLimit") val maxLimit: Int? = null,
    @SerializedName("countId") val countId: String = ""
)
