/*
 * Formats chart prices with a fixed number of decimals, half-up rounding and English decimal
 * symbols. When isUs is set and decimalPlaces is not 2, values above one use a second formatter
 * with one decimal fewer. formatFloat and formatDouble share this rule, and formatNumber forwards
 * to formatDouble.
 */
package com.app.chart.util

import formatter.IValueFormatter

import com.github.jalvitra.klinechart.utils.PassThroughFormatter as f

import java.math.BigDecimal

class KChartValueFormatter(private val decimalPlaces: Int,
                           private val isUs: Boolean = false) : IValueFormatter {
    private val formatter = java.text.DecimalFormat().apply {
        maximumFractionDigits = decimalPlaces        // 设置最大小数位数
        minimumFractionDigits = decimalPlaces        // 设置最小小数位数
        roundingMode = java.math.RoundingMode.HALF_UP // 设置舍入模式为四舍五入
        decimalFormatSymbols =
            java.text.DecimalFormatSymbols(java.util.Locale.ENGLISH)
    }
    // 数值大于1时少保留一位小数
    private val formatter1 = java.text.DecimalFormat().apply {
        maximumFractionDigits = decimalPlaces-1        // 设置最大小数位数
        minimumFractionDigits = decimalPlaces-1        // 设置最小小数位数
        roundingMode = java.math.RoundingMode.HALF_UP // 设置舍入模式为四舍五入
        decimalFormatSymbols =
            java.text.DecimalFormatSymbols(java.util.Locale.ENGLISH)
    }
    override fun formatText(
        text: String, trailingZero: Boolean
    ): String {
        return f.getFormattedDecimalV2(text, trailingZero)
    }

    override fun formatFloat(value: Float): String {
        if (isUs) {
            val temp = value.toString()
            val bigDecimal = BigDecimal(temp)
            // Example with decimalPlaces 3 and isUs: 12.3456 gives "12.35" while 0.5 gives
            // "0.500"; with decimalPlaces 2 the first formatter is always used.
            return if (bigDecimal.compareTo(BigDecimal.ONE) > 0 && decimalPlaces!=2)
                formatter1.format(value) else
                formatter.format(value)
        }else{
            return formatter.format(value)
        }
    }

    override fun formatNumber(value: Double?): String {
        // A null value throws a NullPointerException here instead of producing text.
        return formatDouble(value!!)
    }
    override fun formatDouble(value: Double):String {
        if (isUs) {
            val temp = value.toString()
            val bigDecimal = BigDecimal(temp)
            return if (bigDecimal.compareTo(BigDecimal.ONE) > 0 && decimalPlaces!=2)
                formatter1.format(value) else
                formatter.format(value)
        }else{
            return formatter.format(value)
        }
    }
}
