/*
 * Carries the result of a user verification, with the same documented status codes as the login
 * reply.
 */
package com.app.net.api.sso.response

import com.app.base.bean.user.UserLoginTokenResponse
import com.google.gson.annotations.SerializedName

/**
 * Unlike the login reply, it has no register fields. clientCode may be null but userId may not,
 * and token must always be given.
 */
data class UserVerifyResponse(
    /**
     * 登录结果描述，用户可见
     */
    @SerializedName("msg")
    val msg: String = "",

    /**
     * 状态：1.通过 0：失败 2.验证码错误 3.账号或密码错误 4.需要双重验证
     */
    @SerializedName("status")
    val status: Int = -1,

    /**
     * 服务端公钥，在验证用户身份，刷新token中使用
     */
    @SerializedName("signatureKey")
    val signatureKey: String = "",

    @SerializedName("token")
    val token: UserLoginTokenResponse,

    @SerializedName("userId")
    val userId: String = "",

    @SerializedName("clientCode")
    val clientCode: String? = "",
)
