package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 注册手机号
 */
data class RegisterPhoneBean(
    @SerializedName("countryCode")
    val countryCode: String? = "",
    @SerializedName("number")
    val number: String = "",
    @SerializedName("primary")
    val primary: Boolean = false
)
