/*
 * Holds one label's direction flag, start and end coordinates, tag text and text size.
 */
package com.app.ui.ui.kit

data class LableData(
    val direction: Boolean,

    val startX: Float,

    val startY: Float,

    val endX: Float,

    val endY: Float,

    val tag: String,

    val textHeight: Int,

    val textWidth: Int
)
