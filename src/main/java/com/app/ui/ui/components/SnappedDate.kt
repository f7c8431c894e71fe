/*
 * Sealed snap result with year, month and day variants, each passing its date and index to the
 * shared base properties.
 */
package com.app.ui.ui.components

import java.time.LocalDate

sealed class SnappedDate(
	private val snappedLocalDate: LocalDate,
	private val snappedIndex: Int
) {
	/**
	 * Being data classes, variants compare equal by date and index.
	 */
	data class Year(
		private val localDate: LocalDate,
		private val index: Int
	) : SnappedDate(
		snappedLocalDate = localDate,
		snappedIndex = index,
	)

	data class Month(
		private val localDate: LocalDate,
		private val index: Int
	) : SnappedDate(
		snappedLocalDate = localDate,
		snappedIndex = index
	)

	data class DayOfMonth(
		private val localDate: LocalDate,
		private val index: Int
	) : SnappedDate(
		snappedLocalDate = localDate,
		snappedIndex = index
	)
}
