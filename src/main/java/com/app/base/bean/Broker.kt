/*
 * Gson-mapped record pairing a price string and quantity string with an int scnt and the Bkl
 * entries.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class Broker(
    @SerializedName("bkl") val bkl: List<Bkl> = listOf(),
    @SerializedName("price") val price: String = "",
    @SerializedName("scnt") val scnt: Int = 0,
    @SerializedName("quantity") val quantity: String = "",
)
