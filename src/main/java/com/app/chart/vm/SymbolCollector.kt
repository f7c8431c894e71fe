/*
 * On each emitted string, reloads the chart's K-lines and splices newly arrived trades into the
 * order lists held in vm.state. The K-line reload runs only when K-lines are already loaded, and
 * it cancels the running klineJob first. It then picks a loader by exchange and by the period's
 * timeQuantum. The trade refresh then runs for US and HK symbols on vm.tradeJob. It inserts only
 * rows newer than each list's current first item.
 */
package com.app.chart.vm

import androidx.lifecycle.viewModelScope
import com.app.base.bean.TimePeriod
import com.app.base.bean.type.Exchange
import com.app.net.repository.OptionRepository
import com.app.net.repository.QuoteRepository
import com.app.ui.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * [FlowCollector] that refreshes the K-line and trade data of [ChartUIVM] on every emitted value.
 */
internal class SymbolCollector(private val vm: ChartUIVM) : FlowCollector<String> {
    /**
     * The emitted value is not read; the symbol, period and exchange all come from vm.state.
     */
    override suspend fun emit(value: String) {
        // With no K-lines yet, this block is skipped and only the trade refresh below runs.
        if (!vm.state.chartData.klines.value.isNullOrEmpty()) {
            // Cancelling first keeps an older loader from writing klines after the new one starts.
            if (vm.klineJob != null && vm.klineJob!!.isActive) {
                vm.klineJob?.cancel()
            }

            // US and HK use the stock loaders; every other exchange takes the option loaders in
            // the else branch.
            if (vm.state.chartData.symbol.exchange.value == Exchange.US || vm.state.chartData.symbol.exchange.value == Exchange.HK) {
                // Periods are matched by timeQuantum: DayTime goes to loadKLineHistory, Day5Time
                // goes to loadKLineMinutes, and any other period goes to loadKLineAdjusted.
                if (vm.state.chartData.timePeriod.value.timeQuantum == TimePeriod.DayTime.timeQuantum) {
                    vm.klineJob = vm.viewModelScope.launch {
                        vm.loadKLineHistory()
                    }
                } else if (vm.state.chartData.timePeriod.value.timeQuantum == TimePeriod.Day5Time.timeQuantum) {
                    vm.klineJob = vm.viewModelScope.launch {
                        vm.loadKLineMinutes()
                    }
                } else {
                    vm.klineJob = vm.viewModelScope.launch {
                        vm.loadKLineAdjusted()
                    }
                }
            } else {
                if (vm.state.chartData.timePeriod.value.timeQuantum == TimePeriod.DayTime.timeQuantum) {
                    vm.klineJob = vm.viewModelScope.launch {
                        vm.loadOptionKLine()
                    }
                } else if (vm.state.chartData.timePeriod.value.timeQuantum == TimePeriod.Day5Time.timeQuantum) {
                    vm.klineJob = vm.viewModelScope.launch {
                        vm.loadOptionKLineAgain()
                    }
                } else {
                    // Requests option K-lines for the current symbol code only, with the period's
                    // type, and merges them into the existing series.
                    vm.viewModelScope.launch {
                        val symbols = listOf(vm.state.chartData.symbol.symbolCode.value)
                        val type = vm.state.chartData.timePeriod.value.type
                        val klineResult = OptionRepository.fetchUsOptionKline(symbols, type, 100, null, 0)
                        if (klineResult.isSuccess) {
                            val optionKline = klineResult.getOrThrow()
                            // A missing key or an empty list clears the loading flag and leaves
                            // klines unchanged.
                            if (!optionKline.containsKey(vm.state.chartData.symbol.symbolCode.value)) {
                                vm.state.chartData.loading.value = false
                                return@launch
                            }
                            if (optionKline[vm.state.chartData.symbol.symbolCode.value]!!.isEmpty()) {
                                vm.state.chartData.loading.value = false
                                return@launch
                            }
                            val curKLines = optionKline[vm.state.chartData.symbol.symbolCode.value]!!
                            // Finds the existing bar whose time equals the first fetched bar. For
                            // example, with existing times t1..t5 and fetched bars starting at t4,
                            // findIndex is 3.
                            val findIndex = vm.state.chartData.klines.value.indexOfFirst { it.time == curKLines[0].time }
                            // With no matching time, klines stay as they are and loading is not
                            // cleared here.
                            if (findIndex == -1) {
                                return@launch
                            }
                            vm.state.chartData.klines.value.take(findIndex)
                            // Keeps the bars before the match and replaces the overlapping tail:
                            // with findIndex 3 this gives t1, t2, t3 followed by the fetched bars.
                            vm.state.chartData.klines.value = vm.state.chartData.klines.value.take(findIndex) + curKLines
                            // Order lists are reloaded only after a successful merge.
                            vm.loadHistoryOrders()
                            vm.loadTodayOrders()
                        } else {
                            vm.state.chartData.loading.value = false
                        }
                    }
                }
            }
        }
        // Trades are fetched only for US and HK; other exchanges get no trade refresh.
        if (vm.state.chartData.symbol.exchange.value == Exchange.US) {
            vm.tradeJob = vm.viewModelScope.launch {
                // The US request passes iSymbolId, the page size of historyOrders, null and the
                // current session's code.
                val tradeResult = QuoteRepository.getTradeListUS(
                    vm.state.chartData.symbol.iSymbolId,
                    vm.state.chartData.historyOrders.page.pageSize,
                    null,
                    vm.state.chartData.sessionType.value.sessionCode,
                )
                if (tradeResult.isSuccess) {
                    val tradeResponse = tradeResult.getOrThrow()
                    // Today's list is marked loaded before the row checks, so an empty response
                    // still ends in Success.
                    vm.state.chartData.todayOrders.page.loadState.value = LoadState.Success()
                    val rows = tradeResponse.rows
                    if (rows.isNullOrEmpty()) {
                        return@launch
                    }
                    // The list and the rows are newest first: the rows before the list's newest
                    // item are new and go in front of it. If that item is not among the rows, the
                    // list is left unchanged.
                    val startIndex = rows.indexOfFirst { it == vm.state.chartData.todayOrders.page.items.firstOrNull() }
                    if (startIndex == -1) {
                        return@launch
                    }
                    // Example: rows r9, r8, r7 with today's newest item r8 give startIndex 1, so
                    // only r9 is inserted at position 0.
                    vm.state.chartData.todayOrders.page.items.addAll(0, rows.take(startIndex))
                    // With auto update on, the same rows are spliced into the history list as
                    // well, matched by its own newest item.
                    if (vm.state.chartData.autoUpdate.value) {
                        // This sets today's load state again, not the history list's; rows here is
                        // the same response list as above.
                        vm.state.chartData.todayOrders.page.loadState.value = LoadState.Success()
                        val rows = tradeResponse.rows
                        if (rows.isNullOrEmpty()) {
                            return@launch
                        }
                        val startIndex =
                            rows.indexOfFirst { it == vm.state.chartData.historyOrders.page.items.firstOrNull() }
                        // When history's newest item is not among the rows, history stays
                        // unchanged even though today's list was already updated.
                        if (startIndex == -1) {
                            return@launch
                        }
                        vm.state.chartData.historyOrders.page.items.addAll(0, rows.take(startIndex))
                    }
                }
            }
        } else if (vm.state.chartData.symbol.exchange.value == Exchange.HK) {
            vm.tradeJob = vm.viewModelScope.launch {
                // The HK request sends the exchange, the symbol code or iSymbolId depending on
                // useSymbolCode, and today's page size and current page number.
                val tradeResult = QuoteRepository.getTradeList(
                    vm.state.chartData.symbol.exchange.value,
                    if (vm.state.chartData.useSymbolCode.value) vm.state.chartData.symbol.symbolCode.value else vm.state.chartData.symbol.iSymbolId,
                    vm.state.chartData.todayOrders.page.pageSize,
                    vm.state.chartData.todayOrders.page.page.intValue,
                    null,
                )
                if (tradeResult.isSuccess) {
                    val tradeResponse = tradeResult.getOrThrow()
                    vm.state.chartData.todayOrders.page.loadState.value = LoadState.Success()
                    val rows = tradeResponse.rows
                    if (rows.isNullOrEmpty()) {
                        return@launch
                    }
                    // Same newest-first splice as the US branch: rows before today's newest item
                    // are inserted at the front.
                    val startIndex = rows.indexOfFirst { it == vm.state.chartData.todayOrders.page.items.firstOrNull() }
                    if (startIndex == -1) {
                        return@launch
                    }
                    vm.state.chartData.todayOrders.page.items.addAll(0, rows.take(startIndex))

                    // With auto update on, the same rows are matched against the history list's
                    // newest item and spliced in front of it.
                    if (vm.state.chartData.autoUpdate.value) {
                        vm.state.chartData.todayOrders.page.loadState.value = LoadState.Success()
                        val rows = tradeResponse.rows
                        if (rows.isNullOrEmpty()) {
                            return@launch
                        }
                        val startIndex =
                            rows.indexOfFirst { it == vm.state.chartData.historyOrders.page.items.firstOrNull() }
                        if (startIndex == -1) {
                            return@launch
                        }
                        vm.state.chartData.historyOrders.page.items.addAll(0, rows.take(startIndex))
                    }
                }
            }
        }
    }
}
