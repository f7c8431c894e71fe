/*
 * Holds default parameters, display strings and line colors for MA, BOLL, RSI, MACD and SAR as
 * parallel three-element lists, where index i of the items, params and colors lists describes the
 * same line. Colors are resolved through AppActivityManager.appContext when the object is first
 * accessed. The derived getters re-read the base lists on each access, while the fixed name lists
 * are built once.
 */
package com.app.chart.set

import com.app.base.R
import com.app.base.utils.AppActivityManager

/**
 * K線指標
 */
object KChartIndicatorConfig {

    /**
     * MA
     */
    val maItems = listOf(5, 10, 20)
    /**
     * Kept in step with maItems by hand; this string form is what maNames builds on.
     */
    val maParams = listOf("5", "10", "20")
    val maColors = listOf(
        AppActivityManager.appContext.getColor(R.color.chart_orange_4),
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_purple_6)
    )

    /**
     * BOLL
     */
    val bollItems = listOf(20, 2, 0)
    val bollParams = listOf("20", "2", "")
    val bollColors = listOf(
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_green_2),
        AppActivityManager.appContext.getColor(R.color.chart_red_3)
    )

    /**
     * RSI
     */
    val rsiItems = listOf(6, 12, 24)
    val rsiParams = listOf("6", "12", "24")
    val rsiColors = listOf(
        AppActivityManager.appContext.getColor(R.color.chart_orange_4),
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_purple_6)
    )

    /**
     * MACD
     */
    val macdItems = listOf(12, 26, 9)
    val macdParams = listOf("12", "26", "9")
    val macdColors = listOf(
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_yellow_5)
    )

    /**
     * SAR
     */
    val sarItems = listOf(0.02, 0.02, 0.2)
    val sarParams = listOf("0.02", "0.02", "0.2")
    val sarColors = listOf(
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_blue_1),
        AppActivityManager.appContext.getColor(R.color.chart_blue_1)
    )

    // The periods and line names in the form the chart's indicator settings take them.
    val maPeriods get() = maItems
    /**
     * Computed on each access: "5", "10", "20" yield MA5, MA10, MA20.
     */
    val maNames get() = maParams.map { "MA$it" }
    val bollPeriods get() = bollItems
    /**
     * Stored, unlike the getters around it, and independent of bollParams.
     */
    val bollNames = listOf("MID", "UPPER", "LOWER")
    val rsiPeriods get() = rsiItems
    val rsiNames get() = rsiParams.map { "RSI$it" }
    val macdPeriods get() = macdItems
    val macdNames = listOf("DIF", "DEA", "MACD")
    val sarNames = listOf("SAR", "SAR", "SAR")
}
