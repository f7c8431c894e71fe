/*
 * Offers three font scale choices, each a label string and a multiplier applied to text size.
 */
package com.app.ui.theme

import androidx.annotation.StringRes
import com.app.base.R

/**
 * 字体缩放。
 */
sealed class AppFontScale(
    @param:StringRes val table: Int,
    val fontScale: Float,
) {

    data object Small : AppFontScale(R.string.app_small, 0.9f)

    data object Medium : AppFontScale(R.string.app_medium, 1f)

    data object Big : AppFontScale(R.string.app_big, 1.1f)

    companion object {
        /**
         * Maps a stored float back by exact equality, so only 0.9f and 1.1f match; any other
         * value, for example 1.05f, becomes Medium.
         */
        fun fromScale(fontScale: Float): AppFontScale {
            return when {
                fontScale == Small.fontScale -> Small
                fontScale == Big.fontScale -> Big
                else -> Medium
            }
        }
    }
}
