/*
 * Holds an order result parsed by Gson, accepting both capitalised and lower-case JSON keys, and
 * classifies the reject code by exact membership in fixed code lists.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class OrdersNewBean(
    @SerializedName(value = "Status", alternate = ["status"])
    val status: Int = 0,
    @SerializedName(value = "RejectReason", alternate = ["rejectReason"])
    val rejectReason: String?,
    @SerializedName(value = "rejectCode", alternate = ["RejectCode"])
    val rejectCode: String?
) {
    /**
     * Returns true only when rejectCode exactly matches one of the eight listed codes; a null code
     * matches none and gives false.
     */
    fun isDerivativesRefuse(): Boolean {
        return rejectCode in listOf(
            "ACTNOCBBC",
            "ACTNODW",
            "ACTNOETF",
            "ACTNOBOND",
            "ACTNOTBOND",
            "ACTNOLEV_INV",
            "ACTNOCHINEXT",
            "ACTNOINWRNT"
        )
    }

    // 列表为空，恒返回 false
    fun isNOBCAN(): Boolean {
        return rejectCode in listOf<String>()
    }

    fun isActnoOptionRefuse(): Boolean {
        return rejectCode in listOf("ACTNOOPTION")
    }

}
