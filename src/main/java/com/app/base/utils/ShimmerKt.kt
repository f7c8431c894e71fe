/*
 * Turns values into loading placeholders. When isShimmer is true, each helper returns a
 * placeholder form; otherwise it returns the receiver unchanged. The last four functions forward
 * to the first four.
 */
package com.app.base.utils

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.app.base.utils.kt.ideographicSpaces

fun Modifier.shimmerBackground(isShimmer: Boolean): Modifier {
    return if (isShimmer) {
        background(Color(0xFFFFFFFF))
    } else {
        this
    }
}

fun TextStyle.shimmerTextStyle(isShimmer: Boolean): TextStyle {
    return if (isShimmer) {
        // Keeps size and font so the layout matches the real text while the glyphs are hidden.
        copy(color = Color.Transparent)
    } else {
        this
    }
}

/**
 * The receiver's text is dropped. Only digits, default 4, is passed to ideographicSpaces on an
 * empty string.
 */
fun String.shimmerText(isShimmer: Boolean, digits: Int = 4): String {
    return if (isShimmer) {
        "".ideographicSpaces(digits)
    } else {
        this
    }
}

fun Color.shimmerColor(isShimmer: Boolean): Color {
    return if (isShimmer) {
        Color.Transparent
    } else {
        this
    }
}

fun Modifier.shimmer(isShimmer: Boolean): Modifier = shimmerBackground(isShimmer)

fun String.shimmerLabel(isShimmer: Boolean, digits: Int = 4): String = shimmerText(isShimmer, digits)

fun String.shimmerTextSized(isShimmer: Boolean, digits: Int = 4): String = shimmerText(isShimmer, digits)

fun Color.toShimmerColor(isShimmer: Boolean): Color = shimmerColor(isShimmer)
