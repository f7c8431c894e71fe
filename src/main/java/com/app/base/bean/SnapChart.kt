/*
 * Wraps a list of MinsChartTick entries in a single data class.
 */
package com.app.base.bean

data class SnapChart(
    val minsChartTicks: List<MinsChartTick>
)
