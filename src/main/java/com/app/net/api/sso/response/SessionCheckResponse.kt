/*
 * Session check result read by Gson, holding only the isApiCallExpired flag.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

class SessionCheckResponse(
        @SerializedName("isApiCallExpired")
        val isApiCallExpired: Boolean = false
)
