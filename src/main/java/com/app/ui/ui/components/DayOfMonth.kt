/*
 * Immutable day entry holding its display text, numeric value and index.
 */
package com.app.ui.ui.components

data class DayOfMonth(
	private val text: String,
	private val value: Int,
	private val index: Int
)
