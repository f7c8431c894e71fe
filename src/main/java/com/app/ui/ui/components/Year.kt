/*
 * Holds a year's display text, numeric value and position index.
 */
package com.app.ui.ui.components

internal data class Year(
    val text: String,
    val value: Int,
    val index: Int
)
