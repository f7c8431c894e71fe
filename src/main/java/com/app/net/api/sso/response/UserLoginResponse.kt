/*
 * Carries the result of a login request: a status code, a message for the user, server keys, the
 * token, and the user's identity and phone.
 */
package com.app.net.api.sso.response

import com.app.base.bean.user.UserLoginTokenResponse
import com.google.gson.annotations.SerializedName

/**
 * The status default of -1 matches none of the listed codes, so a reply without status counts as
 * neither passed nor failed. token and registerPhone have no defaults and must be given when built
 * in Kotlin.
 */
data class UserLoginResponse(
    /**
     * 状态：1.通过 0：失败 2.验证码错误 3.账号或密码错误 4.需要双重验证
     */
    @SerializedName("status")
    val status: Int = -1,

    /**
     * 登录结果描述，用户可见
     */
    @SerializedName("msg")
    val msg: String = "",

    /**
     * 服务端公钥，在验证用户身份，刷新token中使用
     */
    @SerializedName("signatureKey")
    val signatureKey: String = "",

    @SerializedName("registerKey")
    val registerKey: String = "",

    /**
     * 解除锁定的方式
     */
    @SerializedName("doubleCheckType")
    val doubleCheckType: String = "",

    /**
     * 密码的状态
     */
    @SerializedName("passwdStatus")
    val passwdStatus: String = "",

    @SerializedName("token")
    val token: UserLoginTokenResponse,

    @SerializedName("clientCode")
    val clientCode: String = "",

    @SerializedName("userId")
    val userId: String = "",

    /**
     * 用户注册手机号
     */
    @SerializedName("registerPhone")
    val registerPhone: RegisterPhoneBean
)
