/*
 * Requests a fixed number of unadjusted candles for the current symbol and period and replaces the
 * tail of the k-line list, starting at the first fetched time, with them.
 */
package com.app.chart.vm

import com.app.base.bean.type.Exchange
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.toCode
import com.app.net.repository.QuoteRepository

/**
 * 请求固定根数的历史K线（港股335根，其他390根）
 */
internal suspend fun ChartUIVM.loadKLineMinutes() {
    val market = state.params.symbol.exchange.value.showTypeString()
    val symbol = if (state.params.isOption.value) state.params.symbol.optionSymbol.value
    else state.params.symbol.iSymbolId
    val type = state.params.timePeriod.value.type
    // The count depends only on the exchange: 335 for HK and 390 for any other exchange.
    val count = if (state.params.symbol.exchange.value == Exchange.HK) 335 else 390
    val adjustmentMethod = ChartAdjustMethod.None.toCode()
    val result = QuoteRepository.getHistoryKline(market, symbol, type, count, null, null, adjustmentMethod)
    if (result.isFailure) return
    val data = result.getOrThrow()
    if (data.isNullOrEmpty()) return
    val oldData = state.params.klines.value
    // If old times are t1..t4 and the data starts at t2, only t1 is kept before the new candles.
    val timeIndex = oldData.indexOfFirst { it.time == data[0].time }
    if (timeIndex == -1) return
    oldData.take(timeIndex)
    state.params.klines.setValue(oldData.take(timeIndex) + data)
    loadHistoryOrders()
    loadTodayOrders()
}
