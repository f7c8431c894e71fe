// Stand-ins for small K-line chart library utilities that the tree's klinechart.utils lacks:
// `c` (R8 name) gives the default colour of series i, `v_2` (R8 name) is the y-axis text side,
// LocaleUtils2 says whether the app runs in English, StringUtils trims a formatted number.
package com.github.jalvitra.klinechart.utils

import java.util.Locale

object c {
    private val colors = arrayOf("#F5A623", "#E040FB", "#2196F3", "#4CAF50", "#FF5722", "#795548")

    @JvmStatic
    fun a(index: Int): String = colors[Math.floorMod(index, colors.size)]
}

enum class v_2 { LEFT, RIGHT }

object LocaleUtils2 {
    @JvmStatic
    fun isEnglish(): Boolean = Locale.getDefault().language == Locale.ENGLISH.language
}

object StringUtils {
    @JvmStatic
    fun formatValue(value: String?): String = value ?: ""
}
