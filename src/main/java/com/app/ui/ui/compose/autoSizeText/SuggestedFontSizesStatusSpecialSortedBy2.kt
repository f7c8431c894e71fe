/*
 * Orders TextUnit values ascending by their numeric value alone, ignoring the unit.
 */
package com.app.ui.ui.compose.autoSizeText

import androidx.compose.ui.unit.TextUnit

class SuggestedFontSizesStatusSpecialSortedBy2 <T> : Comparator<TextUnit> {
    override fun compare(a: TextUnit, b: TextUnit) = compareValues(a.value, b.value)
}
