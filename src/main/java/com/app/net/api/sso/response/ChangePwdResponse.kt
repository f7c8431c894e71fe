package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 密码修改响应
 */
data class ChangePwdResponse(
    @SerializedName("msg") val msg: String = "",
    @SerializedName("status") val status: Int = -1
)
