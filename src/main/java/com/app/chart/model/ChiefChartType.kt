/*
 * Maps each of the five main-chart drawing styles to a localized label and to a drawable resource
 * id, so a caller can show matching text and icon for one choice; both lookups are exhaustive over
 * the enum.
 */
package com.app.chart.model

import android.content.Context
import com.app.base.R

enum class ChiefChartType { Candles, HollowCandles, Line, Bars, Area }

/**
 * K線類型
 */
fun ChiefChartType.toLabel(context: Context): String {
    return when (this) {
        ChiefChartType.Candles -> context.getString(R.string.chart_view_type_candle) //蠟燭圖
        ChiefChartType.HollowCandles -> context.getString(R.string.chart_view_type_hollow) //空心蠟燭圖
        ChiefChartType.Line -> context.getString(R.string.chart_view_type_line) //線圖
        ChiefChartType.Bars -> context.getString(R.string.chart_view_type_ohlc) //OHLC Bar 圖
        ChiefChartType.Area -> context.getString(R.string.chart_view_type_area) //區間圖
    }
}

/**
 * Returns a resource id, not a Drawable; each icon shares its resource name with the label string
 * of the same constant.
 */
fun ChiefChartType.getIconRes(): Int {
    return when (this) {
        ChiefChartType.Candles -> R.drawable.chart_view_type_candle
        ChiefChartType.HollowCandles -> R.drawable.chart_view_type_hollow
        ChiefChartType.Line -> R.drawable.chart_view_type_line
        ChiefChartType.Bars -> R.drawable.chart_view_type_ohlc
        ChiefChartType.Area -> R.drawable.chart_view_type_area
    }
}
