/*
 * Holds the two mutable endpoints of a drawable line segment.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.geometry.Offset

data class Line(
    var start: Offset,
    var end: Offset
)
