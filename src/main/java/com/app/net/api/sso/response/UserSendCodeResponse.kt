/*
 * Carries the reply to a send-code request: status, user message, server message id and session
 * key.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * Only status 0 is documented as sent, and the default of -1 is not 0.
 */
class UserSendCodeResponse(
    /**
     * 结果描述，用户可见
     */
    @SerializedName("msg")
    val msg: String = "",

    /**
     * 状态：0发送成功
     */
    @SerializedName("status")
    val status: Int = -1,

    /**
     * 服务端短信id
     */
    @SerializedName("bizId")
    val bizId: String = "",

    /**
     * 会话标识码
     */
    @SerializedName("sessionKey")
    val sessionKey: String = ""
)
