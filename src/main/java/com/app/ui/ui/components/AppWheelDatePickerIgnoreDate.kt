/*
 * Date-snap callback that ignores the snapped date and always returns null.
 */
package com.app.ui.ui.components

internal val AppWheelDatePickerIgnoreDate: (SnappedDate) -> Nothing? = { _ ->
    /*ignore*/
    null
}
