package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 注册手机号
 */
class RegisterPhoneResponse(
    @SerializedName("countryCode")
    private val countryCode: String = "",
    @SerializedName("number")
    private val number: String = "",
    @SerializedName("primary")
    private val primary: Boolean = false
)
