/*
 * Maps a fee breakdown from a JSON reply through Gson's SerializedName keys. It has up to ten fee
 * entries, spread over the parallel flat fields DescN, FeeN and FeeCatN. NumOfFees gives the entry
 * count and TotalFees gives the overall sum. Amounts stay strings, and nothing here parses them or
 * checks the count against the filled slots.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-arg constructor, and a key
 * missing from the JSON leaves its field at "" or 0. Fields with the same N belong to one entry:
 * slot 3 is desc3, fee3 and feeCat3.
 */
data class TradeOrderFeeResponse(
    @SerializedName("API")
    val aPI: String = "",
    @SerializedName("Desc1")
    val desc1: String = "",
    @SerializedName("Desc10")
    val desc10: String = "",
    @SerializedName("Desc2")
    val desc2: String = "",
    @SerializedName("Desc3")
    val desc3: String = "",
    @SerializedName("Desc4")
    val desc4: String = "",
    @SerializedName("Desc5")
    val desc5: String = "",
    @SerializedName("Desc6")
    val desc6: String = "",
    @SerializedName("Desc7")
    val desc7: String = "",
    @SerializedName("Desc8")
    val desc8: String = "",
    @SerializedName("Desc9")
    val desc9: String = "",
    @SerializedName("Fee1")
    val fee1: String = "",
    @SerializedName("Fee10")
    val fee10: String = "",
    @SerializedName("Fee2")
    val fee2: String = "",
    @SerializedName("Fee3")
    val fee3: String = "",
    @SerializedName("Fee4")
    val fee4: String = "",
    @SerializedName("Fee5")
    val fee5: String = "",
    @SerializedName("Fee6")
    val fee6: String = "",
    @SerializedName("Fee7")
    val fee7: String = "",
    @SerializedName("Fee8")
    val fee8: String = "",
    @SerializedName("Fee9")
    val fee9: String = "",
    @SerializedName("FeeCat1")
    val feeCat1: String = "",
    @SerializedName("FeeCat10")
    val feeCat10: String = "",
    @SerializedName("FeeCat2")
    val feeCat2: String = "",
    @SerializedName("FeeCat3")
    val feeCat3: String = "",
    @SerializedName("FeeCat4")
    val feeCat4: String = "",
    @SerializedName("FeeCat5")
    val feeCat5: String = "",
    @SerializedName("FeeCat6")
    val feeCat6: String = "",
    @SerializedName("FeeCat7")
    val feeCat7: String = "",
    @SerializedName("FeeCat8")
    val feeCat8: String = "",
    @SerializedName("FeeCat9")
    val feeCat9: String = "",
    @SerializedName("NumOfFees")
    val numOfFees: Int = 0,
    @SerializedName("TotalFees")
    val totalFees: String = ""
)
