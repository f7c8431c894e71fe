/*
 * Carries a user's profile from the server, with each field matched to its JSON key by Gson.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson leaves absent keys
 * at their defaults, such as userType 0.
 */
data class UserInfoResponse(
    /**
     * 用户id
     */
    @SerializedName("userId")
    val userId: String? = "",
    /**
     * 用户类型 type:1：普通用户,2:企业用户,3:代理
     */
    @SerializedName("userType")
    val userType: Int = 0,

    @SerializedName("clientCode")
    val clientCode: String = "",

    @SerializedName("loginName")
    val loginName: String = "",

    @SerializedName("nickName")
    val nickName: String = "",

    @SerializedName("headImage")
    val headImage: String = "",

    @SerializedName("gender")
    val gender: String? = "",

    @SerializedName("slogan")
    val slogan: String = "",
)
