/*
 * Keeps the app-wide font scale as observable state, loaded from MMKV when first read and saved
 * back on each change, and wraps screens in the app theme. AppTheme picks the dark or light style
 * and provides its AppColors. It then layers MaterialTheme, width-scaled density, a background
 * fill and a default text colour around the content.
 */
package com.app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.app.base.utils.mmkv.MMKVHelper
import com.app.ui.ui.ProvideWidthScaledDensity

/**
 * 全局字体缩放
 */
private val appFontScale: MutableState<AppFontScale> =
    mutableStateOf(value = AppFontScale.fromScale(fontScale = MMKVHelper.getFontScale2()))

/**
 * Callers get the shared state object itself, so reading its value during composition recomposes
 * on change. Assigning the value directly skips the MMKV write that setAppFontScale does.
 */
fun getAppFontScale(): MutableState<AppFontScale> = appFontScale

fun updateAppFontScale(size: AppFontScale) = setAppFontScale(size)

fun setAppFontScale(size: AppFontScale) {
    MMKVHelper.setFontScale(size.fontScale)
    appFontScale.value = size
}

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // toColorScheme yields both the Material colour scheme and the app's own AppColors, which are
    // destructured here.
    val (colorPalette, appColors) = if (darkTheme) {
        AppStyle.DARK.toColorScheme()
    } else {
        AppStyle.LIGHT.toColorScheme()
    }

    ProvideAppColors(colors = appColors) {
        // Typography and Shapes are left at their Material defaults.
        val typography: Typography = Typography()
        val shapes: Shapes = Shapes()

        MaterialTheme(
            colorScheme = colorPalette,
            typography = typography,
            shapes = shapes
        ) {
            ProvideWidthScaledDensity {
                // The background fill sits under content, so screens need no background of their
                // own; text without a colour of its own takes the primary text colour.
                Box(
                    modifier = Modifier.background(color = colorResource(AppColor.current.bgColor1))
                ) {
                    val textColor = colorResource(AppColor.current.textPrimary)
                    // Both the material3 and the material LocalContentColor get the text colour,
                    // so components from either library pick it up.
                    CompositionLocalProvider(LocalContentColor provides textColor,
                        androidx.compose.material.LocalContentColor provides textColor, content = content)
                }
            }
        }
    }
}
