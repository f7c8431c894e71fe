package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 用户权限
 */
data class PermissionResponse(
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("clientCode")
    val clientCode: String? = null,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("hkStockUpgradeLevel2")
    val hkStockUpgradeLevel2: Boolean = false,
    @SerializedName("ip")
    val ip: String? = null,
    @SerializedName("perms")
    val perms: List<PermItem>? = null,
)
