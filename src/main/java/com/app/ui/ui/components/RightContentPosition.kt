/*
 * Holds only this two-case enum, with no logic or state of its own.
 */
package com.app.ui.ui.components

/** Where SpacedTwoContentLayout puts its right content when the two don't fit on one row. */
enum class RightContentPosition {
    Above,
    Below,
}
