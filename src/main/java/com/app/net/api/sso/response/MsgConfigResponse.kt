/*
 * Gson maps the JSON keys configValue and type onto these two strings.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

data class MsgConfigResponse (
    @SerializedName("configValue")
    val configValue: String = "",
    @SerializedName("type")
    val type: String = ""
)
