package com.app.base.bean

import z2.c

/**
 * Holds up to ten fee entries in parallel slots that share an index: feeN, descN and feeCategoryN
 * belong to the same entry. Every parameter has a default, so an empty instance has a count of 0
 * and all strings "".
 */
data class Fees(

    @c("API")
    val api: String = "",

    @c("NumOfFees")
    val numberOfFees: Int = 0,

    @c("Fee1")
    val fee1: String = "",

    @c("Fee2")
    val fee2: String = "",

    @c("Fee3")
    val fee3: String = "",

    @c("Fee4")
    val fee4: String = "",

    @c("Fee5")
    val fee5: String = "",

    @c("Fee6")
    val fee6: String = "",

    @c("Fee7")
    val fee7: String = "",

    @c("Fee8")
    val fee8: String = "",

    @c("Fee9")
    val fee9: String = "",

    @c("Fee10")
    val fee10: String = "",

    @c("TotalFees")
    val totalFees: String = "",

    @c("Desc1")
    val desc1: String = "",

    @c("Desc2")
    val desc2: String = "",

    @c("Desc3")
    val desc3: String = "",

    @c("Desc4")
    val desc4: String = "",

    @c("Desc5")
    val desc5: String = "",

    @c("Desc6")
    val desc6: String = "",

    @c("Desc7")
    val desc7: String = "",

    @c("Desc8")
    val desc8: String = "",

    @c("Desc9")
    val desc9: String = "",

    @c("Desc10")
    val desc10: String = "",

    @c("FeeCat1")
    val feeCategory1: String = "",

    @c("FeeCat2")
    val feeCategory2: String = "",

    @c("FeeCat3")
    val feeCategory3: String = "",

    @c("FeeCat4")
    val feeCategory4: String = "",

    @c("FeeCat5")
    val feeCategory5: String = "",

    @c("FeeCat6")
    val feeCategory6: String = "",

    @c("FeeCat7")
    val feeCategory7: String = "",

    @c("FeeCat8")
    val feeCategory8: String = "",

    @c("FeeCat9")
    val feeCategory9: String = "",

    @c("FeeCat10")
    val feeCategory10: String = "",
) {
    // Declared in the body, not the constructor, so equals, hashCode, toString and copy ignore it.
    // A copy() starts it back at "".
    var orderAmount: String = ""

    // Like orderAmount, it is outside data-class equality and is not carried over by copy().
    var netWorth: String = ""
}
