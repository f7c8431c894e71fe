/*
 * Shows only the digits of the entered text, split into groups of four counted from the end, and
 * maps cursor positions both ways; the offset mapping closes over the spaced string and digit
 * count built by filter, so both directions follow the same grouping.
 */
package com.app.ui.ui.common

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class FourDigitVisualTransformer : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val original = text.text
        val cleanNumber = original.filter { it.isDigit() }

        // With no digits, the text is shown unchanged with an identity mapping, so the code below
        // never indexes an empty string.
        if (cleanNumber.isEmpty()) {
            return TransformedText(text, OffsetMapping.Identity)
        }

        // A space goes before each group of four digits, counted from the end
        val builder = StringBuilder()
        builder.append(cleanNumber[0])
        for (i in 1 until cleanNumber.length) {
            // A digit gets a space before it when a multiple of four digits remain from it onward;
            // for 123456, i = 2 leaves 4, giving 12 3456.
            if ((cleanNumber.length - i) % 4 == 0) {
                builder.append(' ')
            }
            builder.append(cleanNumber[i])
        }

        val transformedText = builder.toString()

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                if (offset == 0) return 0
                var numSpaces = 0
                // Counts only spaces before digits 1 to offset - 1, so the cursor stays in front
                // of the space at offset: in 12 3456, offset 2 maps to 2 and offset 3 to 4.
                for (i in 1 until offset) {
                    if ((cleanNumber.length - i) % 4 == 0) {
                        numSpaces++
                    }
                }
                return offset + numSpaces
            }

            override fun transformedToOriginal(offset: Int): Int {
                if (offset == 0) return 0
                var numSpaces = 0
                // Removes every space left of the displayed offset; offset 3 in 12 3456 passes one
                // space and maps back to 2.
                transformedText.forEachIndexed { index, c ->
                    if (index < offset && c == ' ') numSpaces++
                }
                return offset - numSpaces
            }
        }

        return TransformedText(AnnotatedString(transformedText), offsetMapping)
    }
}
