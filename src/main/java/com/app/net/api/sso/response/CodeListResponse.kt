package com.app.net.api.sso.response

import z2.c

/**
 * 渠道号查询接口响应
 */
class CodeListResponse(
    @c("specifiedChannelCode") val specifiedChannelCode: List<String> = arrayListOf(),
    @c("specifiedChannelCodeRegex") val specifiedChannelCodeRegex: List<String> = arrayListOf(),
    @c("blackListCode") val blackListCode: List<String> = arrayListOf()
)
