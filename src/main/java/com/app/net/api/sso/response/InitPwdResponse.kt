package com.app.net.api.sso.response

import com.app.base.bean.user.UserLoginTokenResponse
import com.google.gson.annotations.SerializedName

/**
 * Carries a user login token, a success flag and a status code from a Gson-parsed response. Only
 * status and token have getters.
 */
class InitPwdResponse(
    @SerializedName("token") private val token: UserLoginTokenResponse,
    @SerializedName("success") private val success: Boolean,
    @SerializedName("status") private val status: Int
) {
    fun getStatus() = status
    fun getToken() = token
}
