/*
 * Holds the one-time public key, its id and its expiry time from the server, all defaulting to
 * empty or zero.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

data class UserGetPubKeyResponse(
    /**
     * 临时公钥id
     */
    @SerializedName("oneTimeKeyId")
    val oneTimeKeyId: String = "",

    /**
     * 临时公钥
     */
    @SerializedName("publicKey")
    val publicKey: String = "",

    @SerializedName("expiredTime")
    val expiredTime: Long = 0
)
