/*
 * Shortens large numbers for chart labels by dividing by the largest threshold the absolute value
 * reaches, rounding to two decimals half-up and appending the matching unit. formatFloat picks the
 * threshold and unit tables from the detected locale and stores them in the fields. formatNumber
 * and formatText then use whatever tables the last formatFloat call left, or the English K/M/B/T
 * set if formatFloat has not run yet.
 */
package com.app.chart.util

import formatter.IValueFormatter

import com.app.base.utils.LocaleUtils
import com.github.jalvitra.klinechart.utils.PassThroughFormatter as f

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

class BigValueFormatter : IValueFormatter {

    companion object {
        private const val SCALE = 2 // 控制保留两位小数
    }

    private var values = longArrayOf(1000, 1000000, 1000000000, 1000000000000)
    private var units = arrayOf("K", "M", "B", "T")

    /**
     * Null text reaches formatNumber as null and yields an empty string; text that does not parse
     * as a Double is returned unchanged.
     */
    override fun formatText(text: String?, trailingZero: Boolean): String {
        return try {
            val number = text?.toDouble()
            formatNumber(number)
        } catch (e: Exception) {
            return text ?: ""
        }
    }

    override fun formatFloat(value: Float): String {
        var scaleValue = value
        var unit = ""

        if(LocaleUtils.detectLocale().locale==LocaleUtils.LocaleBean.CN.locale){
            values = longArrayOf(10000, 100000000,1000000000000)
            units = arrayOf("万", "亿", "万亿")
        }else if(LocaleUtils.detectLocale().locale==LocaleUtils.LocaleBean.TW.locale){
            values = longArrayOf(10000, 100000000,1000000000000)
            units = arrayOf("萬", "億", "万億")
        }else{
            values= longArrayOf(1000, 1000000, 1000000000, 1000000000000)
            units = arrayOf("K", "M", "B", "T")
        }

        // Scanned from the largest threshold down, so the first match is the biggest unit. With
        // English tables 1,234,567 becomes 1.234567, then "1.23" plus "M". In the Chinese locale
        // it becomes 123.4567 and then "123.46万". Values under the smallest threshold get no unit.
        for (i in values.indices.reversed()) {
            if (abs(value) >= values[i]) {
                scaleValue = value / values[i]
                unit = units[i]
                break
            }
        }
        return "" + f.formatValue("" +
                BigDecimal(scaleValue.toDouble()).setScale(
                    SCALE,
                    RoundingMode.HALF_UP
                ).toPlainString(),true) + unit
    }

    override fun formatNumber(value: Double?): String {
        value?.let {
            var scaleValue = it
            var unit = ""
            for (i in values.indices.reversed()) {
                if (abs(it) >= values[i]) {
                    scaleValue /= values[i]
                    unit = units[i]
                    break
                }
            }
            return ""+ f.formatValue("" +
                    BigDecimal(scaleValue).setScale(
                        SCALE,
                        RoundingMode.HALF_UP
                    ).toPlainString(),true) + unit
        }
        return ""
    }
}
