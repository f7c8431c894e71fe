/*
 * Models a Gson-parsed server reply; every parameter has an empty default, so JSON keys that are
 * absent stay empty rather than null.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

data class VerifyCodeResponse(
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("sessionKey")
    val sessionKey: String = "",
    @SerializedName("clientCodes")
    val clientCodes: List<String> = listOf(),
)
