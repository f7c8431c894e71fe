package com.app.net.api.trade.response

import z2.c

/**
 * Response body listing up to ten fees as parallel slots: DescN, FeeN and FeeCatN with the same N
 * describe one fee, and numOfFees tells how many slots are filled. Amounts and totals stay strings
 * as received; every field defaults to empty or zero, so a missing key yields "" rather than null,
 * and callers must parse and check amounts themselves.
 */
data class TradeOrderFeeResponse(
    @c("API")
    val aPI: String = "",
    @c("Desc1")
    val desc1: String = "",
    @c("Desc10")
    val desc10: String = "",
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
    @c("Fee1")
    val fee1: String = "",
    @c("Fee10")
    val fee10: String = "",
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
    @c("FeeCat1")
    val feeCat1: String = "",
    @c("FeeCat10")
    val feeCat10: String = "",
    @c("FeeCat2")
    val feeCat2: String = "",
    @c("FeeCat3")
    val feeCat3: String = "",
    @c("FeeCat4")
    val feeCat4: String = "",
    @c("FeeCat5")
    val feeCat5: String = "",
    @c("FeeCat6")
    val feeCat6: String = "",
    @c("FeeCat7")
    val feeCat7: String = "",
    @c("FeeCat8")
    val feeCat8: String = "",
    @c("FeeCat9")
    val feeCat9: String = "",
    @c("NumOfFees")
    val numOfFees: Int = 0,
    @c("TotalFees")
    val totalFees: String = ""
)
