/*
 * Renders text in which chosen substrings get their own style and respond to taps. Each part found
 * in the text gets its style and a string annotation tagged with its array index. On a tap,
 * dispatchClick looks for annotations at the tapped offset under those same tags and runs the
 * matching part's onClick.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.app.ui.theme.defaultFont
import com.app.ui.theme.mediumStyle

@Composable
fun richClickableText(
    fullText: String,
    coloredParts: Array<ColoredClickablePart>,
    style: TextStyle = mediumStyle(defaultFont())
) {
    val annotatedString = buildAnnotatedString {
        withStyle(style.toSpanStyle()) {
            append(fullText)
        }

        coloredParts.forEachIndexed { index, part ->

            val startIndex = fullText.indexOf(part.text)
            // Only the first occurrence of part.text is marked. A part that does not appear in the
            // text gets no style and no annotation, so it cannot be tapped.
            if (startIndex != -1) {
                val endIndex = startIndex + part.text.length

                addStyle(part.style.toSpanStyle(), startIndex, endIndex)

                addStringAnnotation(
                    tag = "clickable_$index",
                    annotation = part.text,
                    start = startIndex,
                    end = endIndex
                )
            }

        }
    }

    ClickableText(
        text = annotatedString,
        onClick = { dispatchClick(coloredParts, annotatedString, it) })
}

private fun dispatchClick(
    parts: Array<ColoredClickablePart>,
    annotatedString: AnnotatedString,
    offset: Int
) {
    for (index in parts.indices) {
        val part = parts[index]

        val annotation = annotatedString
            .getStringAnnotations("clickable_$index", offset, offset)
            .firstOrNull()
        // The loop checks every part, so parts whose ranges overlap at the tapped offset all fire.
        if (annotation != null) {
            part.onClick()
        }
    }
}
