/*
 * Gson model of one domain entry whose fields stay strings, empty when absent.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class RealDomains(
    @SerializedName(value = "real")
    val real: String = "",
    @SerializedName(value = "weight")
    val weight: String = "",
    @SerializedName(value = "priority")
    val priority: String = ""

)
