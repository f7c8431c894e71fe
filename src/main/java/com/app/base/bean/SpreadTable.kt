/*
 * Maps one JSON table object: its Code and the list of Spread entries.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class SpreadTable(
    @SerializedName("Code")
    val code: String,
    @SerializedName("Spread")
    val spread: List<Spread>
)
