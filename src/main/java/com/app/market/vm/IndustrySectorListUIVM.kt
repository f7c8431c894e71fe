/*
 * Loads industry sectors for HK or US into a shared page list, sorted by the chosen option. The
 * init flag gates loading: the init event does the first load and clears the flag, and only after
 * that do market, sort and refresh events reload. Every reload cancels the previous job and clears
 * the list before fetching.
 */
package com.app.market.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.Exchange
import com.app.market.market.state.IndustrySectorEventAction
import com.app.market.market.state.IndustrySectorState
import com.app.market.market.state.IndustrySectorUiState
import com.app.net.repository.QuoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IndustrySectorListUIVM : ViewModel() {
    private var sectorJob: Job? = null
    val sectorUiState = IndustrySectorUiState()
    val sectorEventAction = IndustrySectorEventAction(
        init = { exchange, index -> selectExchange(exchange, index) },
        setExchange = { index -> selectMarket(index) },
        setIndex = { index -> selectSortOption(index) },
        refresh = { ensureSectorsLoaded() }
    )
    val sectorState = IndustrySectorState(sectorUiState, sectorEventAction)

    private fun loadSectors() {
        sectorJob?.let { jobToCancel ->
            if (jobToCancel.isActive) {
                jobToCancel.cancel()
            }
        }
        // The list is cleared on the caller's thread before the fetch starts, so it stays empty
        // until the new response arrives, and it also stays empty on failure.
        sectorUiState.pageUiState.dataList.clear()
        sectorJob = viewModelScope.launch(Dispatchers.IO) {
            val exchangeType = sectorUiState.currentExchange.value.type
            // Sort option 1 requests descending order, and any other index passes false.
            val isDescending =
                (sectorState.industrySectorUiState.index.value) == 1
            QuoteRepository.getSectorDetailList(exchangeType, null, 1, isDescending)
                .onSuccess { response ->
                response.sectorDetails.forEach {
                    // Each symbol is stamped with the exchange as read when the response arrives.
                    it.symbolDetails.forEach { subList ->
                        subList.exchange = sectorUiState.currentExchange.value
                    }
                }
                sectorUiState.pageUiState.dataList.addAll(response.sectorDetails)
            }.onFailure { it.printStackTrace() }
        }
    }

    private fun ensureSectorsLoaded() {
        // Refresh does nothing until the first load has happened, that is while init is still
        // true.
        if (!sectorState.industrySectorUiState.init.value) {
            sectorUiState.isRefresh.value = true
            loadSectors()
        }
    }

    fun selectExchange(exchange: Exchange, index: Int) {
        // Runs only while init is true and sets it to false after starting the load, so later
        // calls do nothing.
        if (sectorState.industrySectorUiState.init.value) {
            sectorState.industrySectorUiState.currentExchange.value = exchange
            loadSectors()
            sectorState.industrySectorUiState.init.value = false
        }
    }

    // 选择行业市场
    fun selectMarket(index: Int) {
        sectorState.industrySectorUiState.exchangeIndex.value = index
        // 0 picks HK, and every other index picks US.
        if (index == 0) {
            sectorState.industrySectorUiState.currentExchange.value = Exchange.HK
        } else {
            sectorState.industrySectorUiState.currentExchange.value = Exchange.US

        }
        if (!sectorState.industrySectorUiState.init.value) {
            loadSectors()
        }
    }

    // 选择行业排序
    fun selectSortOption(index: Int) {
        sectorState.industrySectorUiState.index.value = index
        if (!sectorState.industrySectorUiState.init.value) {
            loadSectors()
        }
    }


}
