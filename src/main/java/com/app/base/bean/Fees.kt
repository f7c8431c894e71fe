/*
 * Holds one fee breakdown that Gson fills from JSON, with up to ten numbered slots that each keep
 * an amount, a description and a category as strings, plus a count and a total. Because every
 * constructor parameter has a default, Kotlin adds a no-argument constructor, so keys missing from
 * the JSON stay "" or 0.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * Slot n is spread over feeN, descN and feeCategoryN; numberOfFees and totalFees are kept as
 * received, and nothing here checks them against the filled slots.
 */
data class Fees(

    @SerializedName("API")
    val api: String = "",

    @SerializedName("NumOfFees")
    val numberOfFees: Int = 0,

    @SerializedName("Fee1")
    val fee1: String = "",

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

    @SerializedName("Fee10")
    val fee10: String = "",

    @SerializedName("TotalFees")
    val totalFees: String = "",

    @SerializedName("Desc1")
    val desc1: String = "",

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

    @SerializedName("Desc10")
    val desc10: String = "",

    @SerializedName("FeeCat1")
    val feeCategory1: String = "",

    @SerializedName("FeeCat2")
    val feeCategory2: String = "",

    @SerializedName("FeeCat3")
    val feeCategory3: String = "",

    @SerializedName("FeeCat4")
    val feeCategory4: String = "",

    @SerializedName("FeeCat5")
    val feeCategory5: String = "",

    @SerializedName("FeeCat6")
    val feeCategory6: String = "",

    @SerializedName("FeeCat7")
    val feeCategory7: String = "",

    @SerializedName("FeeCat8")
    val feeCategory8: String = "",

    @SerializedName("FeeCat9")
    val feeCategory9: String = "",

    @SerializedName("FeeCat10")
    val feeCategory10: String = "",
) {
    // Declared in the body, so it is left out of equals, hashCode, toString and copy, and a copy
    // starts again at "".
    var orderAmount: String = ""

    // Like orderAmount, it is set after construction, and Gson matches it by its field name.
    var netWorth: String = ""
}
