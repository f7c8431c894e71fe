/*
 * Refreshes a mini K-line chart: empty data clears the adapter, otherwise lines with dates the
 * adapter does not hold are merged in time order, then the view redraws.
 */
package com.app.chart.compose

import androidx.compose.runtime.MutableState
import chart.data.KLineAdapter
import chart.data.KLineChartView
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IKLine

/**
 * Nothing changes if the view is null or its adapter is not a KLineAdapter. Merged lines are
 * always treated as HK and non-index.
 */
suspend fun MutableState<KLineChartView?>.updateMiniChart(chartDataList: List<IKLine>, timeZoneID: String) {
    (getKLineChartView()?.adapter as? KLineAdapter)?.run {
        if (chartDataList.isEmpty()) {
            clear()
        } else {
            appendNewKLines(this, timeZoneID, chartDataList, Exchange.HK, false)
        }
    }
    getKLineChartView()?.postInvalidate()
}

/**
 * Adds the lines whose dates the adapter does not hold yet after its entries, in time order.
 */
private fun appendNewKLines(
    adapter: KLineAdapter,
    timeZoneID: String,
    newDataList: List<IKLine>,
    exchange: Exchange,
    isIndex: Boolean,
) {
    val existingDates = adapter.datas.map { it.getDate() }.toSet()
    // Duplicates are found by getDate(), so a new line whose date already exists is dropped even
    // if its values differ.
    val added = newDataList.toKLineEntities(timeZoneID, exchange, isIndex).filter { it.getDate() !in existingDates }
    adapter.updateData((adapter.datas + added).sortedBy { it.getTime() })
}
