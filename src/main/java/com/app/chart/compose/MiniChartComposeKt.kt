/*
 * Returns the chart view stored in a Compose state, which may be null.
 */
package com.app.chart.compose

import androidx.compose.runtime.MutableState
import chart.data.KLineChartView

fun MutableState<KLineChartView?>.getKLineChartView(): KLineChartView? {
    return this.value
}
