package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 用户权限
 */
data class PermItem(
    @SerializedName("markt")
    val markt: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("level")
    val level: String?=null,
)
