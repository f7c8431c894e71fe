/*
 * Holds sell, sp, buy and bp as strings; inflow() returns buy minus sell as plain text, so 120 and
 * 50 give 70.
 */
package com.app.base.bean

import com.app.base.utils.kt.parseBigDecimal

data class CapitalBean(
    val sell: String,
    val sp: String,
    val buy: String,
    val bp: String
) {
    fun inflow() = (buy.parseBigDecimal() - sell.parseBigDecimal()).toPlainString()
}
