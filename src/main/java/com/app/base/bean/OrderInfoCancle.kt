/*
 * Holds one order record as plain strings and exposes its three stock-name fields through
 * IShowStockName. Every property defaults to an empty string.
 */
package com.app.base.bean

import com.app.base.interfaces.IShowStockName

/**
 * Prices, quantities and timestamps stay as text, and nothing here parses them. Because each
 * parameter has a default, a record built from partial data has "" rather than null in any absent
 * field.
 */
data class OrderInfoCancle(
    val OrderNo: String = "",
    val AccountId: String = "",
    val AccountType: String = "",
    val BsOrderRef: String = "",
    val Price: String = "",
    val RawPrice: String = "",
    val OrderQty: String = "",
    val CumQty: String = "",
    val LeaveQty: String = "",
    val DayOrderQty: String = "",
    val DayCumQty: String = "",
    val Status: String = "",
    val VersionNo: String = "",
    val SubmitCount: String = "",
    val Exchange: String = "",
    val NetAmt: String = "",
    val TotalFees: String = "",
    val StatusFlag: String = "",
    val TriggerPx: String = "",
    val OcOpx: String = "",
    val OcoTrigPx: String = "",
    val SeqNo: String = "",
    val Action: String = "",
    val OldOrderQty: String = "",
    val OldPrice: String = "",
    val OldDayOrderQty: String = "",
    val NewTriggerPx: String = "",
    val OldTriggerPx: String = "",
    val NewOcOpx: String = "",
    val OldOcOpx: String = "",
    val NewOcoTrigPx: String = "",
    val OldOcoTrigPx: String = "",
    val RequestDateTime: String = "",
    val SendDateTime: String = "",
    val ResponseDateTime: String = "",
    val RequestBy: String = "",
    val ResponseBy: String = "",
    val Channel: String = "",
    val IPAddress: String = "",
    val FIXRef: String = "",
    val RejectCode: String = "",
    val IsOcaReduceOnFill: String = "",
    val Comment: String = "",
    val Tag: String = "",
    val Side : String = "",
    val SName: String = "",
    val SName1: String = "",
    val SName2: String = "",
    val Symbol: String = ""
): IShowStockName{
    // Returns SName unchanged. Since SName is a non-null String that defaults to "", a missing
    // name yields an empty string.
    override val enStockName: String get() {
        return SName ?:""
    }
    // scStockName reads SName2 while tcStockName reads SName1, so the numbered fields do not
    // follow the order of these overrides. Swapping the sources would swap the two displayed
    // names.
    override val scStockName: String get() {
        return SName2 ?: ""
    }
    // Backed by SName1 and empty when that field was not supplied.
    override val tcStockName: String get() {
        return SName1 ?: ""
    }
}
