/*
 * Holds one tag's label and its background and text colors.
 */
package com.app.market.market

import androidx.compose.ui.graphics.Color

data class TagData(
    val text: String,
    val background: Color,
    val textColor: Color,
)
