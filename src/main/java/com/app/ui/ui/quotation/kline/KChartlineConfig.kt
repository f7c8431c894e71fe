/*
 * Declares the state for a K-line chart: a chart view and chart config that are assigned after
 * construction, an adapter created up front, lists of main and sub indicator names, and flags and
 * values for interval and time. The context argument is not kept.
 */
package com.app.ui.ui.quotation.kline

import android.content.Context
import chart.common.ChartConfig
import chart.common.GeometryUtil
import chart.common.KChartTimeQuantum
import chart.data.KLineAdapter
import chart.data.KLineChartView

class KChartlineConfig(context: Context) {

    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException; the
     * same holds for chartConfig.
     */
    lateinit var kLine: KLineChartView

    private val mainName = mutableListOf<String>()

    private val subName = mutableListOf<String>()

    private var showSubChart = true

    private val localValues = GeometryUtil("", "", "", "", "", "", "", "", "", "", "")

    private var timeInterval = 60_000L

    private var showCustom = true

    private var interval = KChartTimeQuantum.MIN1.value

    lateinit var chartConfig: ChartConfig
    private val adapter: KLineAdapter = KLineAdapter()

    private var isTimeLine = false

    private var isFutures = true

    private var lastTime: Long = 0

    private var endTime: Long = 0
}
