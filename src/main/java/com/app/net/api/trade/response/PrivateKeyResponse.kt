/*
 * Holds a secret identifier and its secret string, as parsed by Gson.
 */
package com.app.net.api.trade.response

data class PrivateKeyResponse(
    @com.google.gson.annotations.SerializedName("secretId")
    val secretId: String = "",
    @com.google.gson.annotations.SerializedName("secret")
    val secret: String = ""
)
