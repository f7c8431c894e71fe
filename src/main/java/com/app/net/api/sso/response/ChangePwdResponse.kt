package com.app.net.api.sso.response

import z2.c

/**
 * 密码修改响应
 */
data class ChangePwdResponse(
    @c("msg") val msg: String = "",
    @c("status") val status: Int = -1
)
