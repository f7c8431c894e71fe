/*
 * Re-requests the whole loaded range of unadjusted candles and merges it into the k-line list,
 * then reloads history and today's orders.
 */
package com.app.chart.vm

import com.app.base.bean.type.Exchange
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.toCode
import com.app.net.repository.QuoteRepository

/**
 * 加载历史K线
 */
internal suspend fun ChartUIVM.loadKLineHistory() {
    val market = state.params.symbol.exchange.value.showTypeString()
    val symbol = if (state.params.isOption.value) state.params.symbol.optionSymbol.value
    else state.params.symbol.iSymbolId
    val type = state.params.timePeriod.value.type
    // One more candle than currently loaded is requested, so for 200 loaded candles 201 are asked
    // for.
    val count = state.params.klineCount.value + 1
    val adjustmentMethod = ChartAdjustMethod.None.toCode()
    // Only US symbols send a session code taken from the selected session type, and every other
    // exchange sends null.
    val sessionCode: Int? = if (state.params.symbol.exchange.value == Exchange.US) state.params.sessionType.value.sessionCode else null
    val result = QuoteRepository.getHistoryKline(market, symbol, type, count, null, null, adjustmentMethod, sessionCode)
    if (result.isFailure) return
    val data = result.getOrThrow()
    if (data.isNullOrEmpty()) return
    val oldData = state.params.klines.value
    // Old candles before the first fetched time are kept and the rest are replaced; if that time
    // is not present, the function returns before touching state or orders.
    val timeIndex = oldData.indexOfFirst { it.time == data[0].time }
    if (timeIndex == -1) return
    oldData.take(timeIndex)
    state.params.klines.setValue(oldData.take(timeIndex) + data)
    loadHistoryOrders()
    loadTodayOrders()
}
