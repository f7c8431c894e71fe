/*
 * Pairs a currency name with a map of rate strings keyed by name.
 */
package com.app.base.bean

data class ExchangeRate(
    val currency: String,
    val rates: Map<String, String>
)
