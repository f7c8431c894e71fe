package com.app.net.api.trade.response

/**
 * Holds secretId with its secret; both default to empty strings.
 */
data class PrivateKeyResponse(
    @z2.c("secretId")
    val secretId: String = "",
    @z2.c("secret")
    val secret: String = ""
)
