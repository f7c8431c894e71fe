/*
 * Maps cursor positions between raw numeric input and the same text with comma thousand
 * separators; both strings are fixed at construction. addThousandSeparators groups the digits of
 * an integer part in threes from the right and keeps a leading minus sign. formatWithSeparators
 * applies that grouping to the text before the first dot and appends the part after it.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.text.input.OffsetMapping
import kotlin.ranges.coerceAtMost

class ThousandSeparatorOffsetMapping(
    private val originalText: String,
    private val formattedText: String
) : OffsetMapping {

    fun addThousandSeparators(integerPart: String): String {
        if (integerPart.isEmpty()) return integerPart

        val isNegative = integerPart.startsWith('-')
        val cleanInteger = if (isNegative) integerPart.substring(1) else integerPart

        // A lone "-" has no digits, so it is returned unchanged.
        if (cleanInteger.isEmpty()) return integerPart

        return buildString {
            val reversed = cleanInteger.reversed()
            for (i in reversed.indices) {
                append(reversed[i])
                // A comma follows every third reversed digit except the last. For example,
                // "1234567" reversed groups as 765,432,1 and reverses back to 1,234,567.
                if ((i + 1) % 3 == 0 && i + 1 < reversed.length) {
                    append(",")
                }
            }
        }.reversed()
            .let { if (isNegative) "-$it" else it }
    }

    fun formatWithSeparators(input: String): String {
        if (input.isEmpty()) return input
        val parts = input.split('.')
        val integerPart = parts[0]
        val decimalPart = if (parts.size > 1) ".${parts[1]}" else ""
        return addThousandSeparators(integerPart) + decimalPart
    }

    override fun originalToTransformed(offset: Int): Int {
        if (offset == 0) return 0

        // The cursor position is found by walking the formatted text until as many non-separator
        // characters as the offset have passed: "12345" with offset 4 gives "12,34", so 5.
        var transformedIndex = 0
        var consumed = 0
        while (transformedIndex < formattedText.length && consumed < offset) {
            if (formattedText[transformedIndex] != ',') consumed++
            transformedIndex++
        }

        return transformedIndex
    }

    override fun transformedToOriginal(offset: Int): Int {
        if (offset == 0) return 0
        var originalIndex = 0
        var formattedIndex = 0
        // Each original digit, minus or dot advances one formatted position, and any commas right
        // after it are skipped. For example, offset 3 in "12,345" maps back to 2 in "12345".
        while (formattedIndex < offset && originalIndex < originalText.length) {
            val char = originalText[originalIndex]
            if (char.isDigit() || char == '-' || char == '.') {
                formattedIndex++
            }
            originalIndex++
            // Skip separators inserted into the formatted text
            while (formattedIndex < formattedText.length &&
                formattedText[formattedIndex] == ',') {
                formattedIndex++
            }
        }

        return originalIndex.coerceAtMost(originalText.length)
    }
}
