/*
 * Drives a ranked stock list: the chosen rank, sort and secondary label live in shared Compose
 * state, and pages of rows come from the quote repository. initialize must run first to store the
 * navigation controller, fill the rank choices for the exchange and restore the saved default
 * rank. Events that change what is listed cancel the running load, reset paging and then reload.
 */
package com.app.market.vm

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.base.utils.mmkv.MMKVHelper
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.market.bean.rank.getRequestMap
import com.app.market.market.state.FeaturedRankALLEventAction
import com.app.market.market.state.FeaturedRankALLState
import com.app.market.market.state.FeaturedRankALLUiState
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.ui.LoadState
import com.app.ui.base.BaseUiState
import com.app.ui.nav.TradeScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FeaturedRankAllVM: ViewModel() {
    /**
     * Makes initialize a one-time step, so later calls return without changes even when they pass
     * another exchange or controller.
     */
    private var isInit = false;
    private var navController = mutableStateOf<Nav3Controller?>(null);
    private var loadJob: Job? = null

    val currentExchange = mutableStateOf<Exchange>(Exchange.HK)

    val featuredRankUiState = FeaturedRankALLUiState(currentExchange)

    /**
     * Rank, label and sort changes cancel the in-flight load before resetting paging, so an old
     * response cannot append rows to the new list. loadMore cancels nothing and only starts
     * another request. The mini-chart cache is cleared on rank or label changes but not on sort
     * changes.
     */
    private val featuredRankSEventAction = FeaturedRankALLEventAction(
        setFeaturedRank = { item ->
            featuredRankUiState.currentFeaturedRank.value = item;
            loadJob?.cancel()
            featuredRankUiState.pageUiState.reset()
            SocketManage.miniChart.clear()
            loadFeaturedRanks();
        },
        chooseDialog = {
            featuredRankUiState.showChooseDialog.value = !featuredRankUiState.showChooseDialog.value;
        },
        loadMore = {
            loadFeaturedRanks();
        },
        onSortClick = {item ->
            featuredRankUiState.currentFeaturedRank.value.onSortClick(item);
            loadJob?.cancel()
            featuredRankUiState.pageUiState.reset()
            loadFeaturedRanks();
        },
        setSecondaryLabel = {item, subItem ->
            item.currentLabels.value = subItem
            loadJob?.cancel()
            featuredRankUiState.pageUiState.reset()
            SocketManage.miniChart.clear()
            loadFeaturedRanks()

        },
        toStockDetail = { item ->
            navController.value?.let {
                // Does nothing while the controller is still null, which is the case until
                // initialize runs.
                with(TradeScreen) { it.openStockDetail(item) }
            };
        }
    )
    private val featuredRankState: FeaturedRankALLState = FeaturedRankALLState(featuredRankUiState, featuredRankSEventAction)
    val uiState = State(featuredRankState)


    fun initialize(navController: Nav3Controller, exchange: Exchange) {
        if (isInit) return
        isInit = true

        this.navController.value = navController

        currentExchange.value = exchange
        featuredRankUiState.featuredRankList.clear()
        featuredRankUiState.featuredRankList.addAll(
            FeaturedRankBean.getFeaturedRankList(currentExchange.value, true)
        )
        // Only HK and US have a stored default rank. VA and USOption pass an empty type string to
        // formTypeString.
        val defaultRank = when (currentExchange.value) {
            is Exchange.HK -> MMKVHelper.featuredRankTypeHK2
            is Exchange.US -> MMKVHelper.featuredRankTypeUS2
            is Exchange.VA,
            Exchange.USOption -> ""
        }
        featuredRankUiState.currentFeaturedRank.value = FeaturedRankBean.formTypeString(defaultRank)
    }

    /**
     * Fetches one page of 20 rows for the current rank and sort and appends them to the page list.
     * The page number is read from the page state and is not advanced here.
     */
    fun loadFeaturedRanks() {
        val state = uiState.featuredRankState.uiState.pageUiState
        val item = featuredRankUiState.currentFeaturedRank.value
        // The sort is captured when the call is made, while the rank's request map is read again
        // inside the coroutine.
        val currentSort = item.currentSort
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            QuoteRepository.getSymbolStat(
                exchange = currentExchange.value.type,
                pageNum = state.page.intValue.toString(),
                pageSize = "20",
                requestMap = featuredRankUiState.currentFeaturedRank.value.getRequestMap() + currentSort.requestMap
                ).getOrNull()?.rows?.let {
                // Drops the result if a newer rank, label or sort change cancelled this job while
                // the request was running.
                if (!isActive) return@let
                state.loadState.value = LoadState.Success()
                state.dataList.addAll(it)
                // An empty page marks the end of the list. A null or failed response leaves the
                // load state and hasMore unchanged.
                if (it.isEmpty()) {
                    state.hasMore.value = false
                }
            }

        }
    }


    @Stable
    data class State(
        val featuredRankState: FeaturedRankALLState
    ): BaseUiState()
}
