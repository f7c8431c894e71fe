/*
 * Paged list payload; Gson reads rows from either rows or records.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class BaseList<T>(
    @SerializedName("rows", alternate = ["records"]) val rows: List<T>,
    @SerializedName("total") val total: String
)
