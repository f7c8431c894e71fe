/*
 * Holds a dot's id, position and animatable size for drawing.
 */
package com.app.ui.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

data class Dot(
    val id: Int,
    val offset: Offset,
    val size: Animatable<Float, AnimationVector1D>
)
