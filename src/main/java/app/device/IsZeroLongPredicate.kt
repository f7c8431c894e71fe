package app.device

/**
 * True when the number truncates to zero as a Long, so 0.9 counts.
 */
val IsZeroLongPredicate: (Number) -> Boolean = { it.toLong() == 0L }
