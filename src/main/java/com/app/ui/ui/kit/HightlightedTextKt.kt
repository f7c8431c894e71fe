/*
 * Shows text on a single line, ellipsized, with every case-insensitive occurrence of a keyword
 * drawn in a highlight color. findKeywordRanges finds the spans of the matches,
 * buildHighlightedText turns those spans into a color style over the plain text, and
 * HighlightedText caches the result and displays it.
 */
package com.app.ui.ui.kit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

@Composable
fun HighlightedText(
    text: String,
    keyword: String,
    style: TextStyle,
    lightColor: Color = colorResource(AppColor.current.lightColor),
    modifier: Modifier = Modifier
) {
    // The cache is keyed only on text and keyword, so a change to lightColor alone does not
    // rebuild the string.
    val annotatedString = remember(text, keyword) {
        buildHighlightedText(text, keyword, lightColor)
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style
    )
}
fun findKeywordRanges(text: String, keyword: String): List<IntRange> {
    val result = mutableListOf<IntRange>()
    var startIndex = text.indexOf(keyword, ignoreCase = true)

    while (startIndex != -1) {
        val endIndex = startIndex + keyword.length
        result.add(startIndex until endIndex)
        // The search starts again at the end of the previous match, so matches never overlap: "aa"
        // in "aaa" gives only the range 0..1.
        startIndex = text.indexOf(keyword, startIndex = endIndex, ignoreCase = true)
    }
    return result
}
fun buildHighlightedText(text: String, keyword: String, lightColor: Color): AnnotatedString {
    val ranges = findKeywordRanges(text, keyword)

    return buildAnnotatedString {
        // All of the text is appended first, so each range's indexes map directly onto the built
        // string.
        append(text)
        ranges.forEach { range ->
            addStyle(
                style = SpanStyle(
                    color = lightColor
                ),
                start = range.first,
                end = range.last + 1
            )
        }
    }
}
