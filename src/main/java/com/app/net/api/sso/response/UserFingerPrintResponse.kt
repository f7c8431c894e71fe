package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 用户指纹获取
 */
data class UserFingerPrintResponse(
    @SerializedName("fingerprintHost")
    val fingerprintHost: String = "",
    @SerializedName("fingerprintPublicKeys")
    val fingerprintPublicKeys: String = ""
)
