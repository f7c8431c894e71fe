/*
 * Fetches the latest 100 candles for the current symbol and period and splices them over the tail
 * of the loaded k-line list, then reloads history and today's orders so they match the new
 * candles.
 */
package com.app.chart.vm

import com.app.base.bean.showEx
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.toCode
import com.app.net.repository.QuoteRepository

/**
 * 请求前复权或者后复权数据
 */
internal suspend fun ChartUIVM.loadKLineAdjusted() {
    val market = state.params.symbol.exchange.value.showTypeString()
    val symbol = if (state.params.isOption.value) state.params.symbol.optionSymbol.value
    else state.params.symbol.iSymbolId
    val type = state.params.timePeriod.value.type
    // The chosen adjustment code is sent only when the period's showEx() is true, otherwise the
    // None code is sent.
    val adjustmentMethod = if (state.params.timePeriod.value.showEx()) state.params.adjustMethod.value.toCode() else ChartAdjustMethod.None.toCode()
    val result = QuoteRepository.getHistoryKline(market, symbol, type, 100, null, null, adjustmentMethod)
    if (result.isFailure) return
    val data = result.getOrThrow()
    if (data.isNullOrEmpty()) return
    val oldData = state.params.klines.value
    // For example, with old times t1..t5 and fetched data starting at t4, the result is t1..t3
    // followed by the fetched data; with no matching time, nothing changes and orders are not
    // reloaded.
    val timeIndex = oldData.indexOfFirst { it.time == data[0].time }
    if (timeIndex == -1) return
    oldData.take(timeIndex)
    state.params.klines.setValue(oldData.take(timeIndex) + data)
    loadHistoryOrders()
    loadTodayOrders()
}
