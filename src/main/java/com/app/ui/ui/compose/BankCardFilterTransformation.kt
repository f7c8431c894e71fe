/*
 * Visually formats card number input into groups of interval characters while the stored text
 * stays unformatted, and maps cursor offsets between the two forms.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.app.base.utils.kt.chunkAndJoin

class BankCardFilterTransformation(
    val interval: Int = 4,
    private val separator: CharSequence = " "
) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            text = AnnotatedString(
                text = text.text.chunkAndJoin(interval, separator)
            ),
            offsetMapping = object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    // Offsets up to interval, such as 4 with interval 4, need no shift. Beyond
                    // that, one position is added for each separator passed, so with interval 4
                    // original 5 maps to 6 and 8 maps to 9.
                    return if (offset <= interval) offset else offset + ((offset - 1) / interval)
                }

                // The inverse counts the separators before the transformed offset, one per
                // group plus its separator. With interval 4, transformed 6 maps back to 5.
                override fun transformedToOriginal(offset: Int): Int {
                    return if (offset <= interval) offset else offset - (offset / (interval + 1))
                }

            }
        )
    }
}
