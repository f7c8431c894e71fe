/*
 * Gson model holding ask and bid price levels and a time string, with private fields exposed only
 * through getters, which may return null.
 */
package com.app.net.api.usoption.response

import com.google.gson.annotations.SerializedName

data class ApiOptionBidAskBean(
    @SerializedName("askList")
    private val askList: List<ApiOptionPVBean>? = listOf(),
    @SerializedName("bidList")
    private val bidList: List<ApiOptionPVBean>? = listOf(),
    @SerializedName("time")
    private val time: String? = "",
) {
    fun getAskList(): List<ApiOptionPVBean>? {
        return askList
    }

    fun getBidList(): List<ApiOptionPVBean>? {
        return bidList
    }
}
