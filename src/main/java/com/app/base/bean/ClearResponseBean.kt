/*
 * Gson-mapped reply where exchange is a plain string and timestamp counts toward equality.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class ClearResponseBean(
    @SerializedName("exchange")
    val exchange: String? = null,
    @SerializedName("status")
    val status: Int? = 1,
    @SerializedName("timestamp")
    val timestamp: Long? = 0
)
