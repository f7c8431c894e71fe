/*
 * Holds one numeric segment value with its Compose color and an optional label.
 */
package com.app.base.bean

import androidx.compose.ui.graphics.Color

data class SegmentData(
    val value: Double,
    val color: Color,
    val label: String = ""
 )
