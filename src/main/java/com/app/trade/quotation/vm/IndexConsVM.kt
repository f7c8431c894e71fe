/*
 * Loads an index stock's constituents page by page, sorted by one of three columns, and joins each
 * server row with the stock record from stockDao to build IndexConsBean items in pageState.
 * setExchangeAndSymbol sets the stock and starts loading; any sortList change resets paging and
 * reloads, and each load cancels the previous one through detail.
 */
package com.app.trade.quotation.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.typeToExchange
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.net.api.quote.response.ApiIndexConsBean
import com.app.net.repository.QuoteRepository
import com.app.trade.bean.order.IndexConsBean
import com.app.ui.LoadState
import com.app.ui.base.PageUiState
import com.app.ui.bean.ListSort
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class IndexConsVM : ViewModel() {

    private var detail: Job? = null

    var stock: Stock? = null

    /**
     * Sort state per column, indexed like sortName: 0 symbol, 1 nominal, 2 changePercent, with
     * changePercent descending by default.
     */
    val sortList: List<MutableState<ListSort>> = listOf(
        mutableStateOf(ListSort.NONE),
        mutableStateOf(ListSort.NONE),
        mutableStateOf(ListSort.DESC)
    )

    private val sortName = listOf("symbol", "nominal", "changePercent")

    val activeSortKey: String?
        get() = sortList.firstOrNull { it.value != ListSort.NONE }?.value?.key()

    /**
     * Maps the first non-NONE column to its server name, so the default sortList gives
     * changePercent; null when every column is NONE.
     */
    val activeSortName: String?
        get() = sortList.indexOfFirst { it.value != ListSort.NONE }
            .takeIf { it != -1 }?.let { sortName[it] }


    val pageState = PageUiState<IndexConsBean>()


    init {

        // Only one column stays sorted; any change reloads the list from the start
        viewModelScope.launch {
            // snapshotFlow emits each column's current value when collection starts, so all three
            // flows reset and reload at start; while stock is null those loads send no request.
            sortList.mapIndexed { index, listSort ->
                snapshotFlow {listSort.value }
                    .onEach {
                        // A non-NONE value forces the other columns to NONE; those changes emit
                        // and reload again, and the cancel in loadIndexCons leaves only the last
                        // load running.
                        sortList.forEachIndexed { i, sort ->
                            if (i != index && it != ListSort.NONE) {
                                sort.value = ListSort.NONE
                            }
                        }
                        pageState.reset()
                        loadIndexCons()
                    }
            }.merge()
                .collect()
        }

    }

    fun loadIndexCons() {
        detail?.cancel()
        detail = viewModelScope.launch {
            val activeSort = (stock ?: return@launch).run {
                QuoteRepository.indexGetCons(
                    symbolId = symbolId.toString(),
                    exchange = typeToExchange(exchange),
                    orderByColumn = activeSortName,
                    isAsc = activeSortKey,
                    pageNo = pageState.page.intValue
                )
                    .getOrNull()
            } ?: run {
                // Reached when the request fails: the load is marked Cancel and hasMore stays true
                // so paging can retry.
                pageState.loadState.value = LoadState.Cancel
                pageState.hasMore.value = true
                return@launch
            }
            if (activeSort.rows.isEmpty()) {
                pageState.hasMore.value = false
                return@launch
            }
            showIndexCons(activeSort.rows)
        }
    }

    fun showIndexCons(list: List<ApiIndexConsBean>) {
        viewModelScope.launch {
            // A first page resets pageState before rows are added.
            if (pageState.page.intValue == 1) pageState.reset()
            pageState.dataList.addAll(
                ChiefDateBase.database.run {
                    // Stocks are looked up with symbol@exchange keys, then reordered by their
                    // symbol's position in the server list, so server order [B, A] turns stocks
                    // [A, B] into [B, A].
                    stockDao.deleteStocks(list.map { "${it.symbol}@${stock?.exchange}" })
                }.sortedBy { stock ->
                    // keep the order of the server response
                    list.indexOfFirst { bean -> bean.symbol == stock.symbol }
                }.map { stock ->
                    list.find { bean -> bean.symbol == stock.symbol }.let {
                        // nominal and changePercent come from the server row with the same symbol,
                        // and are null if none matches.
                        IndexConsBean(
                            stock.enName,
                            stock.tcName,
                            stock.scName,
                            stock.symbol,
                            it?.nominal,
                            stock.exchange,
                            it?.changePercent
                        )
                    }

                }
            )
        }

    }

    fun setExchangeAndSymbol(exchange: String, symbol: String) {
        viewModelScope.launch {
            // The stock is assigned before loadIndexCons, which sends no request while stock is
            // null.
            stock = ChiefDateBase.database.stockDao.deleteStock(symbol, exchange)
            loadIndexCons()
        }
    }

    override fun onCleared() {
        detail?.cancel()
        super.onCleared()
    }

}
