package com.app.net.api.sso.response

import com.app.base.bean.user.UserLoginTokenResponse
import com.google.gson.annotations.SerializedName

/**
 * 用户注册
 */
class RegisterAccountResponse(
    @SerializedName("status")
    val status: Int = -1,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("signatureKey")
    private val signatureKey: String = "",
    @SerializedName("registerKey")
    val registerKey: String = "",
    @SerializedName("doubleCheckType")
    val doubleCheckType: String = "",
    @SerializedName("passwordStatus")
    private val passwordStatus: String = "",
    @SerializedName("passwdStatus")
    private val passwdStatus: String = "",
    @SerializedName("token")
    val token: UserLoginTokenResponse,
    @SerializedName("registerPhone")
    private val registerPhone: RegisterPhoneResponse,
    @SerializedName("userId")
    private val userId: String,
    @SerializedName("clientCode")
    private val clientCode: String
)
