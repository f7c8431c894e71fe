/*
 * Helpers for warrant views that cache text styles by colour and convert dash-separated dates to
 * slash-separated dates.
 */
package com.app.market.market

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.app.base.utils.kt.reformatDate
import com.app.ui.theme.regularTextStyle

object WarrantsCBBCUIUtils {
    private val cachedStyle16400 = linkedMapOf<Color, TextStyle>()

    /**
     * Each colour builds its style once and later calls reuse it, so the map keeps one entry per
     * distinct colour.
     */
    fun textStyleForColor(color: Color) = cachedStyle16400.getOrPut(key = color) {
        regularTextStyle().copy(color = color)
    }

    fun formatDate(date: String) = date.reformatDate("yyyy-MM-dd", "yyyy/MM/dd", date)
}
