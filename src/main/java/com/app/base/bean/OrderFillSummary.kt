/*
 * Summarizes an order's fills as plain strings and, via IShowStockName, gives its stock name in
 * English, simplified or traditional Chinese.
 */
package com.app.base.bean

import com.app.base.interfaces.IShowStockName

data class OrderFillSummary(
    val Status: String,
    val AccountID: String,
    val CumQty: String,
    val OrderQty: String,
    val Symbol: String,
    val ExecutedPrice: String,
    val OrderNo: String,
    val VersionNo: String,
    val LastFillDT: String,
    val Price: String,
    val API: String,
    val DayOrderQty: String,
    val LeavesQty: String,
    val DayCumQty: String,
    val FillQty: String,
    val SName: String,//英文
    val SName1: String,//繁体
    val SName2: String,//简体
    val Exchange: String,
    val Side: String
) : IShowStockName {

    /**
     * Each name getter falls back to an empty string.
     */
    override val enStockName: String
        get() = SName ?: ""
    /**
     * The simplified name comes from SName2 and the traditional one from SName1, not in field
     * order.
     */
    override val scStockName: String
        get() = SName2 ?: ""
    override val tcStockName: String
        get() = SName1 ?: ""
}
