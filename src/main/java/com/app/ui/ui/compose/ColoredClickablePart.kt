/*
 * Pairs a text run with its style and a click callback.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.text.TextStyle

data class ColoredClickablePart(
    val text: String,
    val style: TextStyle,
    val onClick: () -> Unit
)
