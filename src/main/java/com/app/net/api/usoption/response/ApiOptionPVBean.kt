/*
 * One price level as a price and volume string pair, left unparsed, possibly null, and read
 * through getters.
 */
package com.app.net.api.usoption.response

import com.google.gson.annotations.SerializedName

data class ApiOptionPVBean(
    @SerializedName("price")
    private val price: String? = "",
    @SerializedName("volume")
    private val volume: String? = "",
) {

    fun getPrice(): String? {
        return price
    }

    fun getVolume(): String? {
        return volume
    }
}
