/*
 * Gson-mapped login token bundle that holds the access and refresh tokens with their ids and
 * expiry times, plus a session id.
 */
package com.app.base.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor; Gson can then leave a
 * field at its empty or zero default when its JSON key is missing.
 */
data class UserLoginTokenResponse(
    /**
     * accessToken的id
     */
    @SerializedName("accessTokenId") val accessTokenId: String = "",
    /**
     * 登录token
     */
    @SerializedName("accessToken") val accessToken: String = "",
    /**
     * accessToken过期时间
     */
    @SerializedName("accessTokenExpire") val accessTokenExpire: Long = 0L,
    /**
     * refreshToken的id
     */
    @SerializedName("refreshTokenId") val refreshTokenId: String = "",
    /**
     * 刷新token
     */
    @SerializedName("refreshToken") val refreshToken: String = "",
    /**
     * refreshToken过期时间
     */
    @SerializedName("refreshTokenExpire") val refreshTokenExpire: Long = 0L,
    /**
     * 会话id
     */
    @SerializedName("sessionId") val sessionId: String = ""
)
