/*
 * Turns chart numbers into text, either rounded to fixed decimals or abbreviated with K/M/B.
 * formatAbbreviatedValue keeps a chosen decimal count. formatAbbreviatedDecimal truncates values
 * under 10,000 to integers and passes scaled values to formatScaledValue, which limits integer
 * plus decimal digits to four.
 */
package com.app.chart.util

import com.app.base.utils.kt.orPlaceholder
import com.app.base.utils.kt.parseBigDecimal

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

fun Number.formatFixedDecimals(decimal: Int): String {
    // Rounds to a whole multiple of 10^-decimal before formatting: 2.5678 with 2 gives 256.78,
    // rounded to 257, then 2.57, printed "2.57".
    return "%.${decimal}f".format(Math.round(this.toDouble() * 10.0.pow(decimal).toInt()) / 10.0.pow(decimal).toInt().toDouble())
}

/**
 * 扩展函数：对 BigDecimal? 数据进行缩写格式化
 * 保留指定位数小数后进行 K/M/B 缩写
 * @param digits 保留小数位数
 * @return 格式化后的字符串，如 "1.23K", "4.56M", "7.89B"
 */
fun BigDecimal?.formatAbbreviatedValue(digits: Int): String {
    if (this == null) {
        return "0"
    }

    val doubleValue = this.toDouble()
    val absValue = kotlin.math.abs(doubleValue)

    // Values below 10,000 get no suffix, so with digits 2, 9,999.5 prints "9999.50" while 10,000
    // prints "10.00K".
    return when {
        // 小于10k直接显示保留digits位小数
        absValue < 10_000 -> {
            String.format("%.${digits}f", doubleValue)
        }
        // 大于等于1B使用B缩写
        absValue >= 1_000_000_000 -> {
            String.format("%.${digits}f", doubleValue / 1_000_000_000)+"B"
        }
        // 大于等于1M使用M缩写
        absValue >= 1_000_000 -> {
            String.format("%.${digits}f", doubleValue / 1_000_000)+"M"
        }
        // 大于等于10K使用K缩写
        else -> {
            String.format("%.${digits}f", doubleValue / 1_000)+"K"
        }
    }
}

/**
 * 格式化数值，整数部分与小数部分合计最多保留 maxDecimalPlaces 位数字
 * @param value 要格式化的值
 * @param maxDecimalPlaces 最大数字位数
 * @return 格式化后的字符串表示
 */
fun formatScaledValue(value: Double, maxDecimalPlaces: Int): String {
    val valueStr = value.toString()
    val integerPart = value.toInt()
    // From 1000 up the value is truncated and shown with no decimals. Below that, the integer
    // part's length, including any minus sign, is subtracted from the cap, so 12.3456 with a cap
    // of 4 keeps two decimals and prints "12.35".
    if (integerPart >= 1000) {
        return integerPart.toString()
    }
    val integerPartLength = integerPart.toString().length
    val remainingDecimalPlaces = maxOf(0, maxDecimalPlaces - integerPartLength)
    val formatted = BigDecimal(valueStr)
        .setScale(remainingDecimalPlaces, RoundingMode.HALF_UP)

    return formatted.stripTrailingZeros().toPlainString()
}
fun String?.formatAbbreviatedString(): String {
    if (this.isNullOrEmpty()) {
        return "".orPlaceholder()
    }
    val number = this.parseBigDecimal()
    return number.formatAbbreviatedDecimal()

}

/**
 * 扩展函数：对 BigDecimal? 数据进行缩写格式化
 * 小于10K时只保留整数部分，否则最多保留4位数字后进行 K/M/B 缩写
 * @return 格式化后的字符串，如 "1.23K", "4.56M", "7.89B"
 */
fun BigDecimal?.formatAbbreviatedDecimal(): String {
    if (this == null) {
        return "0"
    }

    val doubleValue = this.toDouble()
    val absValue = kotlin.math.abs(doubleValue)

    val maxDecimalPlaces =  4
    return when {
        absValue < 10000 -> {
            doubleValue.toInt().toString()
        }
        absValue >= 1_000_000_000 -> {
            formatScaledValue(doubleValue/ 1_000_000_000, maxDecimalPlaces)+"B"

        }
        absValue >= 1_000_000 -> {
            formatScaledValue(doubleValue / 1_000_000, maxDecimalPlaces)+"M"

        }
        else -> {
            // 12,345.6 becomes 12.3456 and prints "12.35K"; 999,999,999 becomes 999.999999, rounds
            // to 1000.0 and prints "1000M".
            formatScaledValue(doubleValue / 1_000, maxDecimalPlaces)+"K"

        }
    }
}

/**
 * JvmName keeps this function's JVM signature apart from the extension above, which compiles to a
 * static method with the same name and parameter.
 */
@JvmName("formatAbbreviatedDecimalOf")
fun formatAbbreviatedDecimal(value: BigDecimal?): String = value.formatAbbreviatedDecimal()
