/*
 * Fetches k-lines for the current option symbol up to the current time and splices them onto the
 * end of the loaded list.
 */
package com.app.chart.vm

import com.app.net.repository.OptionRepository

/**
 * 美股期权请求K线历史数据
 */
internal suspend fun ChartUIVM.loadOptionKLine() {
    val symbol = state.params.symbol.optionSymbol.value
    val symbols = listOf(symbol)
    val type = state.params.timePeriod.value.type
    val count = state.params.klineCount.value
    // The current wall-clock time in milliseconds is sent with the request.
    val time = System.currentTimeMillis()
    val result = OptionRepository.fetchUsOptionKline(symbols, type, count, time, 0)
    // A failed request, a reply that lacks the symbol and an empty candle list all clear
    // loadingMore and stop.
    if (result.isFailure) {
        state.params.loadingMore.setValue(false)
        return
    }
    val data = result.getOrThrow()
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
    // The merge keeps old candles that come before the first fetched time; when that time is not
    // found, the function returns with the list unchanged.
    val timeIndex = oldData.indexOfFirst { it.time == data2[0].time }
    if (timeIndex == -1) return
    oldData.take(timeIndex)
    state.params.klines.setValue(oldData.take(timeIndex) + data2)
    loadHistoryOrders()
    loadTodayOrders()
}
