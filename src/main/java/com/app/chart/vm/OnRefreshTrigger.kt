/*
 * Reloads today's orders whenever a refresh signal arrives, without reading the signal's value.
 */
package com.app.chart.vm

/**
 * 收到刷新信号时重新加载当日订单
 */
suspend fun ChartUIVM.onRefreshTrigger(refreshSign: String) {
    loadTodayOrders()
}
