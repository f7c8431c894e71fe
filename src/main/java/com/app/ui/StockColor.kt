/*
 * Maps numbers to rise and fall colours for Compose. Every entry point funnels into colorForValue,
 * which takes a sign from trendSign and picks stockCoral for negative, stockGreen for positive and
 * neutral for zero. The stockColor setting swaps which sign a rise gets.
 */
package com.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import com.app.base.utils.kt.parseBigDecimal
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.stockCoral
import com.app.ui.theme.stockGreen
import java.math.BigDecimal

object StockColor {

    @Composable
    fun colorForValue(
        value: String?,
        neutral: Color = colorResource(AppColor.colors.neutral)
    ): Color {
        // In inspection mode the setting is ignored, and only "-1" yields coral. Any other input,
        // even null or zero, yields green.
        val trend = if (LocalInspectionMode.current) {
            if (value == "-1") -1 else 1
        } else {
            trendSign(value.parseBigDecimal(), AppSetting.stockColor)
        }
        return when {
            trend < 0 -> stockCoral
            trend > 0 -> stockGreen
            else -> neutral
        }
    }

    @Composable
    fun colorForDecimal(
        value: java.math.BigDecimal?,
        neutral: Color = colorResource(AppColor.colors.neutral)
    ): Color = colorForValue(value?.toPlainString(), neutral)

    @Composable
    fun colorForFlag(
        positive: Boolean,
        neutral: Color = colorResource(AppColor.colors.neutral)
    ): Color = colorForValue(if (positive) "1" else "-1", neutral)

    @Composable
    fun colorForDifference(
        current: String,
        previous: String
    ): Color {
        // For example, "10.5" minus "10" is 0.5, which turns green when stockColor is true.
        val difference = current.parseBigDecimal() - previous.parseBigDecimal()
        return colorForDecimal(difference)
    }

    fun trendSign(num: BigDecimal, stockType: MutableState<Boolean>): Int {
        return when {
            // When stockColor is false the sign is inverted, so 0.5 maps to -1 and shows coral.
            num > java.math.BigDecimal.ZERO -> if (stockType.value) 1 else -1
            num < java.math.BigDecimal.ZERO -> if (stockType.value) -1 else 1
            else -> 0
        }
    }

    /**
     * Nulls become empty strings before parsing. JvmName is needed because both overloads erase to
     * the same JVM signature.
     */
    @Composable
    @JvmName("colorForDifferenceOrNull")
    fun colorForDifference(current: String?, previous: String?): Color =
        colorForDifference(current.orEmpty(), previous.orEmpty())
}
