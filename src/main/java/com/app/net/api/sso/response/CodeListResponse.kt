package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 渠道号查询接口响应
 */
class CodeListResponse(
    @SerializedName("specifiedChannelCode") val specifiedChannelCode: List<String> = arrayListOf(),
    @SerializedName("specifiedChannelCodeRegex") val specifiedChannelCodeRegex: List<String> = arrayListOf(),
    @SerializedName("blackListCode") val blackListCode: List<String> = arrayListOf()
)
