/*
 * Carries one order fill with every field held as a string.
 */
package com.app.base.bean

data class OrderFillDetail(
    val API: String,
    val OrderNo: String,
    val FillQty: String,
    val Price: String,
    val ExecutedDateTime: String,
    val LeavesQty: String,
)
