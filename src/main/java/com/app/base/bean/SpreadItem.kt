/*
 * Holds one flat spread row that pairs a table code with a from, to and value range.
 */
package com.app.base.bean

data class SpreadItem(
    val code: String,
    val from: Double,
    val to: Double,
    val value: Double
)
