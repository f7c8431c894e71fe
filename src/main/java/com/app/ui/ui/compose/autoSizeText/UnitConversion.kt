/*
 * Converts between dp, px and scaled text pixels using the system Resources display metrics, read
 * fresh on every call. The results follow the display density, not any per-window or Compose
 * density. The Int forms round to the nearest pixel, so 1.5 dp at density 2.75 gives 4.125 px,
 * which becomes 4.
 */
package com.app.ui.ui.compose.autoSizeText

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// Conversions at the display's density, for code outside a Density scope.

private val density: Float get() = Resources.getSystem().displayMetrics.density

/**
 * scaledDensity includes the user's font scale, which textSizePx needs for sp values.
 */
@Suppress("DEPRECATION")
private val fontDensity: Float get() = Resources.getSystem().displayMetrics.scaledDensity

fun Dp.toPx(): Float = value * density

fun Dp.dpToPx(): Int = toPx().roundToInt()

fun Dp.dpToPxInt(): Int = toPx().roundToInt()

fun Dp.toIntPx(): Int = toPx().roundToInt()

fun Dp.roundToPx(): Int = toPx().roundToInt()

fun Int.pxToDp(): Dp = (this / density).dp

fun Float.pxToDp(): Dp = (this / density).dp

fun Int.pixelsToDp(): Dp = pxToDp()

fun TextUnit.textSizePx(): Float = value * fontDensity
