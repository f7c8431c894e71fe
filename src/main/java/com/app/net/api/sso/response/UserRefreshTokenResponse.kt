/*
 * Carries the result of a token refresh.
 */
package com.app.net.api.sso.response

import com.app.base.bean.user.UserLoginTokenResponse
import com.google.gson.annotations.SerializedName

/**
 * status and success are separate: status 1 means the check passed but the refresh was skipped,
 * and success is a separate flag.
 */
data class UserRefreshTokenResponse(
    /**
     * 刷新结果 1.校验成功，但token的生成时间距离签名时间30s以内不触发刷新 0:刷新成功 2.校验失败
     */
    @SerializedName("status")
    val status: Int = -1,

    /**
     * 刷新状态
     */
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("token")
    val token: UserLoginTokenResponse,
)
