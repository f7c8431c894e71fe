/*
 * Offers four equivalent ways, two functions and two properties, to read the AppColors provided
 * through localColors; each works only inside composition.
 */
package com.app.ui.theme

import androidx.compose.runtime.Composable

/**
 * 颜色访问入口。
 * 用法：AppColor.current() 或 AppColor.current().primary_color
 */
object AppColor {
    @Composable
    fun current(): AppColors {
        return localColors.current
    }

    val current: AppColors
        @Composable get() = localColors.current

    val colors: AppColors
        @Composable get() = localColors.current

    @Composable
    fun colors(): AppColors = localColors.current

}
