/*
 * Internal immutable month entry holding its display text, numeric value and index.
 */
package com.app.ui.ui.components

internal data class Month(
	private val text: String,
	private val value: Int,
	private val index: Int
)
