/*
 * Holds one order-modify rejection record as string fields and gives its stock name to
 * IShowStockName callers, with each language getter reading one of the three name fields.
 */
package com.app.base.bean

import com.app.base.interfaces.IShowStockName

/**
 * As a data class, equals, hashCode and copy use every listed field; only TriggerPx, OCOPx and
 * OCOTrigPx may be null.
 */
data class OrderModifyRejectBean(
    val API: String,
    val OrderNo: String,
    val AccountID: String,
    val AccountType: String,
    val BSOrderRef: String,
    val Price: String,
    val RawPrice: String,
    val OrderQty: String,
    val CumQty: String,
    val LeaveQty: String,
    val DayOrderQty: String,
    val DayCumQty: String,
    val Status: String,
    val VersionNo: String,
    val SubmitCount: String,
    val Exchange: String,
    val NetAmt: String,
    val TotalFees: String,
    val StatusFlag: String,
    val TriggerPx: String?,
    val OCOPx: String?,
    val OCOTrigPx: String?,
    val SName: String,
    val SName1: String,
    val SName2: String,
    val Symbol: String,
    val Side: String,
    val Comment: String,
    val Action: String
) : IShowStockName {
    override val enStockName: String get() {
        return SName ?: ""
    }

    /**
     * scStockName reads SName2 while tcStockName reads SName1, so the name fields are not used in
     * the order the getters appear.
     */
    override val scStockName: String get() {
        return SName2 ?: ""
    }

    override val tcStockName: String get() {
        return SName1 ?: ""
    }
}
