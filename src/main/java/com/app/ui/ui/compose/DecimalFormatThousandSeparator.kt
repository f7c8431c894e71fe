/*
 * Formats number text for display by adding a comma after every three integer digits, without
 * changing the stored value. filter sends the raw text through formatDecimalNumber, which splits
 * off the decimal part and passes the integer part to addThousandSeparators. It then pairs the
 * result with ThousandSeparatorOffsetMapping so cursor positions map between raw and shown text.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

// 自定义隐式小数数字格式化(保留小数点, 添加千分位), 且保留光标在原位置
class DecimalFormatThousandSeparator : VisualTransformation {
    // 添加千分位
    fun addThousandSeparators(integerPart: String): String {
        if (integerPart.isEmpty()) return integerPart
        val isNegative = integerPart.startsWith('-')
        val integerPartWithoutSign = if (isNegative) integerPart.substring(1) else integerPart
        // A lone "-" is returned unchanged.
        if (integerPartWithoutSign.isEmpty()) return integerPart
        var count = 0
        // This walks digits from the right and adds a comma after each third one unless it was the
        // last, so 123456 gives 123,456 with no leading comma.
        val formattedInteger = integerPartWithoutSign.asIterable().reversed().fold(StringBuilder()) { acc, c ->
            acc.append(c)
            count++
            if (count % 3 == 0 && count < integerPartWithoutSign.length) {
                acc.append(',')
            }
            acc
        }.reverse().toString()
        return if (isNegative) "-$formattedInteger" else formattedInteger
    }

    // 格式化数字
    fun formatDecimalNumber(input: String): String {
        if (input.isEmpty()) return input
        val parts = input.split('.') // 使用小数点分割整数部分和小数部分
        val integerPart = parts[0] // 获取整数部分
        // Text with no dot has no decimal suffix, so "1234.5" becomes "1,234.5" and "1234" becomes
        // "1,234".
        val decimalPart = parts.getOrNull(1)?.let { ".$it" } ?: "" // 如果有小数部分，则添加小数点符号，否则为空字符串
        return addThousandSeparators(integerPart) + decimalPart
    }

    override fun filter(text: AnnotatedString): TransformedText {
        val originalText =text.text
        val transformedText = formatDecimalNumber(originalText)
        val offsetTranslator = ThousandSeparatorOffsetMapping(originalText, transformedText)
        return TransformedText(AnnotatedString(transformedText), offsetTranslator)
    }
}
