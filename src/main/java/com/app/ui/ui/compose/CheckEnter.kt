/*
 * Defines text field input rules as predicates over the whole TextFieldValue, each returning
 * whether the proposed value is acceptable. Fixed rules are singleton objects. Parameterised rules
 * take their limit as a lambda read on every check, so a changed limit takes effect without
 * building a new rule.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.text.input.TextFieldValue

import com.app.base.utils.kt.parseBigDecimal

import java.math.BigDecimal

sealed class CheckEnter(
    val check: (TextFieldValue) -> Boolean
) {

    /** 不做限制的 */
    object Empty : CheckEnter({ true })

    /** 是否是正数 */
    object Positive : CheckEnter({ !it.text.startsWith('-') })

    /** 是数字 */
    object Numeric : CheckEnter({ it.text.chars().allMatch { char -> Character.isDigit(char) } })

    /** 是密码的正则 */
    data object PASSWORD : CheckEnter({ "^[a-zA-Z0-9`~!@#\$%^&*()_+-={}\\[\\]|;:\"<>,.?/\\s]*\$".toRegex().matches(it.text) })

    /** 是否没有空格 */
    object NoSpaces : CheckEnter({ !it.text.contains(" ") })

    /** 是否是整数 */
    object PositiveInteger : CheckEnter({ !it.text.startsWith('-') && !it.text.contains(".") })

    /** 小数位数不超过 maxPrecision，不大于 0 时不允许小数点 */
    data class MaxPrecision(
        val maxPrecision: () -> Int
    ) : CheckEnter({
        val intValue = maxPrecision()
        if (intValue > 0) {
            // Only the part after the first dot is measured: with a limit of 2, "1.23" passes,
            // "1.234" fails, and text with no dot counts as 0 decimals.
            it.text.split(".").getOrNull(1)?.length ?: 0 <= intValue
        } else {
            !it.text.contains(".")
        }
    })

    /** 最大字数 */
    data class MaxLength(
        val maxLength: Int
    ) : CheckEnter({
        it.text.length <= maxLength
    })

    /** 最大数目 */
    data class MaxQuantity(
        val maxBigDecimal: () -> BigDecimal
    ) : CheckEnter({
        it.text.parseBigDecimal() <= maxBigDecimal()
    })

    /** 是数字 */
    object Quantity : CheckEnter({
        // Empty text and a lone minus sign do not parse, so both are rejected.
        it.text.toDoubleOrNull() != null
    })

    /** 是数字，或只输入了负号 */
    object QuantityMinus : CheckEnter({
        it.text == "-" || it.text.toDoubleOrNull() != null
    })

    /** 自定义规则 */
    data class Customize(
        val customizeCheck: (text: TextFieldValue) -> Boolean
    ) : CheckEnter(customizeCheck)
}
