/*
 * Repeats the option k-line request for the current option symbol and merges the reply into the
 * loaded list in the same way.
 */
package com.app.chart.vm

import com.app.net.repository.OptionRepository

/**
 * 再次请求K线历史数据
 */
internal suspend fun ChartUIVM.loadOptionKLineAgain() {
    val symbol = state.params.symbol.optionSymbol.value
    val symbols = listOf(symbol)
    val type = state.params.timePeriod.value.type
    val count = state.params.klineCount.value
    // The count is the number of candles already loaded, and the time is the current time in
    // milliseconds.
    val time = System.currentTimeMillis()
    val result = OptionRepository.fetchUsOptionKline(symbols, type, count, time, 0)
    if (result.isFailure) {
        state.params.loadingMore.setValue(false)
        return
    }
    val data = result.getOrThrow()
    // The reply map is keyed by symbol, so a reply without the current option symbol is handled
    // like a failure and loadingMore is cleared.
    if (!data.containsKey(state.params.symbol.optionSymbol.value)) {
        state.params.loadingMore.setValue(false)
        return
    }
    val klines = data[state.params.symbol.optionSymbol.value]!!
    if (klines.isEmpty()) {
        state.params.loadingMore.setValue(false)
        return
    }
    val data2 = klines.toList()
    val oldData = state.params.klines.value
    // Old candles from the first fetched time onward are replaced by the new list, and orders are
    // reloaded only after the list is set.
    val timeIndex = oldData.indexOfFirst { it.time == data2[0].time }
    if (timeIndex == -1) return
    oldData.take(timeIndex)
    state.params.klines.setValue(oldData.take(timeIndex) + data2)
    loadHistoryOrders()
    loadTodayOrders()
}
