/*
 * Gson wrapper mapping the "Default" JSON key to an OptionalDefaultBean, empty by default.
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

data class OptionalDataBean(
    @SerializedName("Default") val Default:OptionalDefaultBean = OptionalDefaultBean()
)
