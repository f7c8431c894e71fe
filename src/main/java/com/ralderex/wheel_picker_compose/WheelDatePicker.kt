/*
 * Exposes a date wheel picker composable that fills in defaults and hands everything to
 * DefaultWheelDatePicker.
 */
package com.ralderex.wheel_picker_compose

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.ralderex.wheel_picker_compose.core.DefaultWheelDatePicker
import com.ralderex.wheel_picker_compose.core.SelectorProperties
import com.ralderex.wheel_picker_compose.core.WheelPickerDefaults
import java.time.LocalDate

/**
 * The defaults give date bounds of LocalDate.MIN and LocalDate.MAX, years 1922 to 2122, and three
 * rows in a 256 by 128 dp box, and the snap callback does nothing.
 */
@Composable
fun WheelDatePicker(
    modifier: Modifier = Modifier,
    startDate: LocalDate = LocalDate.now(),
    minDate: LocalDate = LocalDate.MIN,
    maxDate: LocalDate = LocalDate.MAX,
    yearsRange: IntRange = IntRange(1922, 2122),
    size: DpSize = DpSize(256.dp, 128.dp),
    rowCount: Int = 3,
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
    textColor: Color = LocalContentColor.current,
    selectorProperties: SelectorProperties = WheelPickerDefaults.a(),
    onSnappedDate: (date: LocalDate) -> Unit = {}
) {
    DefaultWheelDatePicker(
        modifier = modifier,
        startDate = startDate,
        minDate = minDate,
        maxDate = maxDate,
        yearsRange = yearsRange,
        size = size,
        rowCount = rowCount,
        textStyle = textStyle,
        textColor = textColor,
        selectorProperties = selectorProperties
    ) { snappedDate ->
        onSnappedDate(snappedDate.b())
        snappedDate.a()
    }
}
