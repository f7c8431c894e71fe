/*
 * Keeps one app-wide list of optional stocks in a StateFlow and mirrors changes to the server. The
 * list is loaded on first use and reloaded on each account_refresh bus event. Changes go through
 * the flow's update, which copies the list each time. Every mutator except sortStocks and
 * clearStocks then calls saveToRemote. Stocks count as the same when their iUnicode values are
 * equal.
 */
package com.app.ui.ui.search

import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.interfaces.IOptionalBean
import com.app.net.api.quote.APIQuoteOptional
import com.app.net.api.quote.OptionalStockBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object OptionalRepo {
    /**
     * Only this object changes the value directly; the fetch and save calls are handed this flow
     * as well.
     */
    private val _optionalStocks = MutableStateFlow<List<IOptionalBean>>(emptyList<IOptionalBean>())
    val optionalStocks = _optionalStocks.asStateFlow()
    /**
     * SupervisorJob means a failed coroutine does not cancel the scope or the other coroutines in
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Runs on first access to the object. Each refresh clears the list before it starts the async
     * fetch, so observers see an empty list, not the previous account's stocks, while loading.
     */
    init {
        obtainOptionStock()
        scope.launch {
            Bus.getBus("account_refresh").register(scope) {
                clearStocks()
                obtainOptionStock()
            }
        }
    }


    fun obtainOptionStock() {
        scope.launch {
            APIQuoteOptional.fetchOptionStocks<List<IOptionalBean>, IOptionalBean>(_optionalStocks).getOrNull()
        }
    }

    fun removeStock(
        bean: IOptionalBean
    ) {
        // Copies the list rather than mutating the current one, and removes every entry whose
        // iUnicode matches.
        _optionalStocks.update { current ->
            current.toMutableList().apply {
                removeIf {
                    isSameStock(bean, it)
                }
            }
        }
        // The save runs in a coroutine and reads optionalStocks.value when it runs, not when it is
        // launched.
        saveToRemote()
    }

    fun addStockToOptional(
        bean: IOptionalBean?
    ) {
        // Unlike the other mutators, the update runs inside a coroutine. A null bean or an
        // existing iUnicode leaves the list unchanged, but the save still happens.
        scope.launch {
            _optionalStocks.update { current ->
                current.toMutableList().apply {
                    if (bean != null) {
                        if (find { it.iUnicode() == bean.iUnicode() } == null) {
                            add(0, bean)
                        }
                    }
                }
            }
            saveToRemote()
        }
    }

    private fun isSameStock(bean: IOptionalBean, other: IOptionalBean): Boolean {
        return other.iUnicode() == bean.iUnicode()
    }

    fun moveStockToTop(
        bean: IOptionalBean
    ) {
        _optionalStocks.update { current ->
            current.toMutableList().apply {
                // The inner bean is the list's own instance, so that object moves to index 0. If
                // there is no match, nothing moves, but the save still runs.
                find { isSameStock(bean, it) }?.let { bean ->
                    remove(bean)
                    add(0, bean)
                }
            }
        }

        saveToRemote()
    }

    // Reorders the matching stocks in their existing slots, following the order of [stock]
    fun sortStocks(stock: List<IOptionalBean>, exchange: Exchange?) {
        // Example: current [A,X,B,C] with stock [C,A] and a null exchange gives slots [0,3] and
        // items [A,C]. Sorting them gives [C,A], so the list becomes [C,X,B,A]. This map is only
        // used to test membership.
        val stockIndexMap = stock.withIndex().associate { it.value.iUnicode() to it.index }
        _optionalStocks.update { current ->
            val updatedList = current.toMutableList()
            val filteredIndices = mutableListOf<Int>()
            val sortedItems = mutableListOf<IOptionalBean>()
            current.forEachIndexed { index, item ->
                if (exchange != null) {
                    if (item.exchangeBean.outType == exchange.outType && stockIndexMap.containsKey(
                            item.iUnicode()
                        )
                    ) {
                        filteredIndices.add(index)
                        sortedItems.add(item)
                    }
                } else {
                    if (stockIndexMap.containsKey(item.iUnicode())) {
                        filteredIndices.add(index)
                        sortedItems.add(item)
                    }
                }
            }
            // Ranks each item by its first position in stock. sortedBy is stable.
            val sortedTargetItems = sortedItems.sortedBy { targetItem ->
                stock.indexOfFirst { it.iUnicode() == targetItem.iUnicode() }
            }
            filteredIndices.forEachIndexed { index, originalIndex ->
                updatedList[originalIndex] = sortedTargetItems[index]
            }

            updatedList
        }
    }

    fun removeStocks(stocks: List<IOptionalBean>) {
        // Empty input returns early, with no update and no save.
        if (stocks.isEmpty()) return
        _optionalStocks.update { current ->
            val updatedList = current.toMutableList()
            // A hash set keeps each membership test constant-time.
            val deleteSet = stocks.map { it.iUnicode() }.toHashSet()
            updatedList.removeAll { deleteSet.contains(it.iUnicode()) }
            updatedList
        }
        saveToRemote()
    }

    fun clearStocks() {
        _optionalStocks.update { emptyList() }
    }

    fun saveToRemote() {
        scope.launch {
            val optionStocksRequest =
                optionalStocks.value.toMutableList().map { it.toOptionalStockBean() }
            APIQuoteOptional.saveOptionStocks<List<OptionalStockBean>, IOptionalBean>(
                optionStocksRequest,
                _optionalStocks
            )
        }
    }

}
