/*
 * Holds the four captcha verification fields that Gson reads from their snake_case JSON keys. Each
 * field defaults to an empty string and is read through its getter.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

data class GeeResponse(
    @SerializedName("lot_number") private val lotNumber: String = "",
    @SerializedName("captcha_output") private val captchaOutput: String = "",
    @SerializedName("pass_token") private val passToken: String = "",
    @SerializedName("gen_time") private val genTime: String = ""
) {
    fun getCaptchaOutput() = captchaOutput
    fun getGenTime() = genTime
    fun getLotNumber() = lotNumber
    fun getPassToken() = passToken
}
