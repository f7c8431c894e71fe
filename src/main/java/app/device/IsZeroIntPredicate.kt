package app.device

/**
 * True when the number truncates to zero as an Int, so 0.7 counts.
 */
val IsZeroIntPredicate: (Number) -> Boolean = { it.toInt() == 0 }
