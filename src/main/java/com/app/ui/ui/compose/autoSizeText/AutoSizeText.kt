/*
 * Resolves a text's style and font-size range, then leaves the sizing itself to BasicText's
 * step-based auto size, inside a Box that aligns it. Several parameters default to one another in
 * chains, such as fontSize to textSize to maxTextSize to maxFontSize, and style to textStyle. Only
 * the last name in each chain is read, so passing a later name overrides the earlier ones.
 */
package com.app.ui.ui.compose.autoSizeText

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/**
 * One-style text that shrinks its font, step by step, from the largest size given down to the
 * smallest, until it fits its bounds in [maxLines].
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textStyle: TextStyle = style,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textSize: TextUnit = fontSize,
    maxTextSize: TextUnit = textSize,
    maxFontSize: TextUnit = maxTextSize,
    minTextSize: TextUnit = 6.sp,
    minFontSize: TextUnit = minTextSize,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Clip,
    textOverflow: TextOverflow = overflow,
    alignment: Alignment = Alignment.CenterStart,
) {
    var merged = textStyle
    // An explicit color replaces the style's own. The content-colour fallback runs after this, so
    // it fills in only when neither one gave a colour.
    if (color != Color.Unspecified) merged = merged.copy(color = color)
    // like Text, a style without a colour takes the content colour
    if (merged.color == Color.Unspecified) merged = merged.copy(color = LocalContentColor.current)
    if (fontWeight != null) merged = merged.copy(fontWeight = fontWeight)
    if (textAlign != null) merged = merged.copy(textAlign = textAlign)
    // The top size is the explicit maximum, else the style's size, else 14 sp. For example, no
    // maximum and a 20 sp style give 20.
    val largest = when {
        maxFontSize.isSpecified -> maxFontSize
        merged.fontSize.isSpecified -> merged.fontSize
        else -> 14.sp
    }
    // A minimum at or above the largest size collapses the range to one fixed size. For example, a
    // minimum of 24 with a largest of 20 gives a smallest of 20.
    val smallest = if (minFontSize.isSpecified && minFontSize.value < largest.value) minFontSize else largest
    Box(modifier = modifier, contentAlignment = alignment) {
        // The style carries the largest size. The step is 0.5 sp unless the range is under 0.5 sp,
        // when 0.1 sp is used. For example, a range from 10 to 10.3 steps by 0.1.
        BasicText(
            text = text,
            style = merged.copy(fontSize = largest),
            overflow = textOverflow,
            maxLines = maxLines,
            autoSize = TextAutoSize.StepBased(
                minFontSize = smallest,
                maxFontSize = largest,
                stepSize = if (largest.value - smallest.value >= 0.5f) 0.5.sp else 0.1.sp
            )
        )
    }
}

/**
 * A lowercase shorthand passing only text, style, fontSize and maxLines. fontSize still becomes
 * the top of the range through the default chain.
 */
@Composable
fun autoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    fontSize: TextUnit = TextUnit.Unspecified,
    maxLines: Int = 1,
) = AutoSizeText(text = text, modifier = modifier, style = style, fontSize = fontSize, maxLines = maxLines)
