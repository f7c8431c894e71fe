/*
 * Loads a paged, sortable list of a sector's symbols from QuoteRepository into the UI state it
 * exposes. The event actions send init, refresh, sort and load-more to getData, which reads the
 * code, exchange, sort order and page from that state. The setters must therefore run before each
 * fetch. A new fetch cancels the previous one, so only the latest request keeps writing results.
 */
package com.app.market.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.base.bean.type.Exchange
import com.app.market.market.state.SectorDetailEventAction
import com.app.market.market.state.SectorDetailState
import com.app.market.market.state.SectorDetailUIState
import com.app.net.repository.QuoteRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SectorDetailVM : ViewModel() {

    val sectorDetailUiState = SectorDetailUIState()

    /**
     * Init stores the sector before fetching because getData reads code and exchange from the UI
     * state, and refresh resets paging before refetching.
     */
    private val sectorDetailEventAction = SectorDetailEventAction(
        getData = {
            getData()
        },
        init = { exchange, name, code ->
            setSector(exchange, code, name)
            getData()
        },
        refresh = {
            resetFilter()
        },
        sort = {
            changeSort(it)
        },
        loadMore = {
            getData()
        }
    )

    val sectorDetailState = SectorDetailState(
        sectorDetailUiState,
        sectorDetailEventAction,
    )

    /**
     * Keeps the latest fetch so the next call can cancel it.
     */
    private var sectorJob: Job? = null

    fun getData() {
        // Cancelling an active request first keeps a slower, older response from appending its
        // rows after a newer one.
        sectorJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        sectorJob = viewModelScope.launch {
            QuoteRepository.getSectorDetailsList(
                sectorDetailUiState.code.value,
                sectorDetailUiState.exchange.value.type,
                sectorDetailUiState.isAsc.value,
                sectorDetailUiState.orderByColumn.value,
                sectorDetailUiState.pageState.page.intValue,
                sectorDetailUiState.pageState.pageSize,
            ).onSuccess {
                // Failures are ignored. On success the bean is replaced, rows are added to the
                // existing list, and hasMore turns false once a page comes back empty: a page of
                // 20 rows keeps it true, and an empty page stops it.
                sectorDetailUiState.sectorDetailBean.value = it
                sectorDetailUiState.pageState.dataList.addAll(it.symbolDetails)
                sectorDetailUiState.pageState.hasMore.value = it.symbolDetails.isNotEmpty()
            }
        }
    }

    fun setSector(exchange: Exchange, code: String, name: String) {
        sectorDetailUiState.init.value = false

        sectorDetailUiState.exchange.value = exchange

        sectorDetailUiState.code.value = code

        sectorDetailUiState.name.value = name
    }

    fun resetFilter() {
        sectorDetailUiState.pageState.reset()
        getData()
    }

    fun changeSort(sort: String) {
        // Choosing the same column flips the direction, and a new column starts descending. For
        // example, tapping one column three times gives descending, ascending, then descending.
        // Both branches reset paging before the refetch.
        if (sort == sectorDetailUiState.orderByColumn.value) {
            sectorDetailUiState.isAsc.value = !sectorDetailUiState.isAsc.value
            sectorDetailUiState.pageState.reset()
        } else {
            sectorDetailUiState.isAsc.value = false // 第一次进入降序
            sectorDetailUiState.orderByColumn.value = sort
            sectorDetailUiState.pageState.reset()
        }
        getData()
    }
}
