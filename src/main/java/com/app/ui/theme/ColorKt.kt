/*
 * Holds fixed ARGB colour constants behind plain getters, plus composable extensions on AppColors
 * that pick one of two values by the system dark-theme setting. The getters work outside
 * composition. Every AppColors extension calls isSystemInDarkTheme, so it must run inside a
 * composable, and the resource-backed ones also resolve a colour resource id there. Wrappers that
 * take AppColors as a parameter forward to the matching extension.
 */
package com.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.app.base.R

/**
 * Each constant starts with an FF alpha byte, so all of them are fully opaque.
 */
private val Color377EE9 = Color(0xFF377EE9)
private val Color004732 = Color(0xFF004732)
private val Color007754 = Color(0xFF007754)
private val Color00A876 = Color(0xFF00A876)
private val Color54C5A3 = Color(0xFF54C5A3)
private val Color6A1A27 = Color(0xFF6A1A27)
private val ColorB32D41 = Color(0xFFB32D41)
private val ColorFC3F5C = Color(0xFFFC3F5C)
private val ColorFD7E92 = Color(0xFFFD7E92)
private val ColorStock00A876 = Color(0xFF00A876)
private val ColorStockFC3F5C = Color(0xFFFC3F5C)

fun getLightGreen(): Color = Color00A876
fun getGreen(): Color = Color007754
fun getDarkGreen(): Color = Color004732

fun getBlue(): Color = Color377EE9

fun getTeal(): Color = Color54C5A3

fun getMaroon(): Color = Color6A1A27
fun getRed(): Color = ColorB32D41
fun getCoral(): Color = ColorFC3F5C
fun getPink(): Color = ColorFD7E92

/**
 * The stock getters return the same ARGB values as getLightGreen and getCoral, but from separate
 * constants.
 */
fun getStockGreen(): Color = ColorStock00A876
fun getStockCoral(): Color = ColorStockFC3F5C

@Composable
fun AppColors.getDimWhite(): Color {
    // Dark theme gives white at 60% alpha; light theme gives opaque white.
    return if (isSystemInDarkTheme()) Color.White.copy(alpha = 0.6f) else Color.White
}

/**
 * The JVM name stops this wrapper from clashing with the extension above, which compiles to the
 * same static signature.
 */
@Composable
@JvmName("dimWhiteOf")
fun getDimWhite(colors: AppColors): Color = colors.getDimWhite()

@Composable
fun AppColors.getOverlayWhite(): Color {
    // Dark theme gives white at only 2% alpha; light theme gives opaque white.
    return if (isSystemInDarkTheme()) Color.White.copy(alpha = 0.02f) else Color.White
}

@Composable
fun AppColors.getNatureResourceColor(): Color {
    val colorRes = if (isSystemInDarkTheme()) R.color.nature_nature_13 else R.color.nature_nature_15
    return androidx.compose.ui.res.colorResource(colorRes)
}

@Composable
fun AppColors.getNatureResourceColorAlt(): Color {
    // 如果是暗黑模式返回一种颜色，否则返回另一种颜色
    val colorRes = if (isSystemInDarkTheme()) R.color.nature_nature_13 else R.color.nature_nature_15
    return androidx.compose.ui.res.colorResource(colorRes)
}

@Composable
@JvmName("natureResourceColorAltOf")
fun getNatureResourceColorAlt(colors: AppColors): Color = colors.getNatureResourceColorAlt()

/**
 * The getter is marked composable because it calls isSystemInDarkTheme and colorResource.
 */
@get:Composable
val AppColors.primaryContentColor: Color
    get() {
        val colorId: Int = if (isSystemInDarkTheme()) {
            AppColor.current.bgColorGroup1
        } else {
            AppColor.current.bgColorGroup3
        }
        return colorResource(colorId)
    }

@get:Composable
val AppColors.secondaryContentColor: Color
    get() {
        // In dark theme this uses bgColorGroup3, the id that the primary colour uses in light
        // theme.
        val colorId: Int = if (isSystemInDarkTheme()) {
            AppColor.current.bgColorGroup3
        } else {
            AppColor.current.bgColor1
        }
        return colorResource(colorId)
    }
