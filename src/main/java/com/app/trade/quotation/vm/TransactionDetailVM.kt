/*
 * Drives a trade-detail screen for one symbol. It loads the previous close, pages of individual
 * trades and a volume distribution through QuoteRepository, and writes each result into the shared
 * TransactionDetailState that the UI reads. UI actions come back through
 * TransactionDetailEventAction, whose lambdas call methods here. Live trades collect in
 * pendingTrades through addTrade and reach the visible list only when moveTradesToList runs, while
 * a socket reconnect reloads the newest page. The session must be set, for example by
 * restoreSessionType, before any load or addTrade, because several paths read session.value with
 * !!.
 */
package com.app.trade.quotation.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.ITrade
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.set.UserSetInfo
import com.app.chart.vm.isSameDay
import com.app.chart.vm.sessionTypeAt
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.socket.websocket.AppSocket
import com.app.trade.quotation.state.TransactionDetailEventAction
import com.app.trade.quotation.state.TransactionDetailState
import com.app.trade.quotation.state.UiState
import com.app.ui.LoadState
import errors.ErrorMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

class TransactionDetailVM : ViewModel() {

    /**
     * Handle to the running trade-page request, so each new loadTradeData call can cancel it
     * before starting another.
     */
    private var tradeJob: Job? = null
    /**
     * Handle to the running previous-close request, cancelled by the next loadPreclosePrice call.
     */
    private var preCloseJob: Job? = null

    /**
     * These lambdas are passed by position, so their order must match the parameter order of
     * TransactionDetailEventAction's constructor.
     */
    private val eventAction = TransactionDetailEventAction({ loadTradeData() }, { addTrade(it) },
        { moveTradesToList() }, { changeSessionType(it) }, { setDetailVisible(it) }, { loadStatistics() })

    val state = TransactionDetailState(UiState(), eventAction)

    /**
     * Does nothing without a symbol id, and skips US options after cancelling the old job, so
     * preClose keeps its previous value for them.
     */
    fun loadPreclosePrice() {
        val stockSymbolId = state.uiState.stockState.iSymbolId
        if (stockSymbolId.isNullOrBlank()) return
        preCloseJob?.let {
            if (it.isActive) it.cancel()
        }

        if (state.uiState.stockState.exchange.value == Exchange.USOption) return

        preCloseJob = viewModelScope.launch {
            val exchangeType = state.uiState.stockState.exchange.value.showTypeString()

            // 仅美股按时段查询
            val sessionTypeCode: String? =
                if (state.uiState.stockState.exchange.value.type == Exchange.US.type) {
                    when (state.uiState.session.value!!) {
                        TradingSessionType.IntraDay -> "NORMAL"
                        TradingSessionType.TradingAfter -> "POST"
                        TradingSessionType.TradingBefore -> "PRE"
                        TradingSessionType.AllTime -> "All"
                    }
                } else {
                    null
                }
            QuoteRepository.getPreClose(
                exchangeType,
                state.uiState.stockState.iSymbolId,
                1,
                sessionTypeCode
            ).onSuccess { response ->

                if (state.uiState.stockState.exchange.value == Exchange.HK) {
                    state.uiState.preClose.value = response.lastDayClose.parseBigDecimal()
                } else {
                    if (state.uiState.session.value == TradingSessionType.TradingAfter) {
                        state.uiState.preClose.value = response.dayClose.parseBigDecimal()
                    } else {
                        state.uiState.preClose.value = response.lastDayClose.parseBigDecimal()
                    }

                }
            }.onFailure {
                // On failure the reference price is reset to zero instead of keeping the previous
                // symbol's or session's value.
                state.uiState.preClose.value = BigDecimal.ZERO
            }

        }
    }

    /**
     * Runs without cancelling earlier calls and without a symbol check; each success replaces the
     * whole distribution list.
     */
    fun loadStatistics() {
        viewModelScope.launch {
            val exchange = state.uiState.stockState.exchange.value
            val symbolId = state.uiState.stockState.iSymbolId

            // Uses the session's sessionType here, while the trade requests use sessionCode.
            val sessionTypeCode: String? = state.uiState.session.value!!.sessionType
            QuoteRepository.getTradeDistributed(
                exchange.showTypeString(),
                symbolId,
                sessionTypeCode
            ).onSuccess {

                // The largest countVolume, or 0f for an empty list, is copied into every item's
                // volumePre so each row holds the shared maximum; for volumes 200 and 50, both
                // rows get "200.0" and are sorted 200 then 50.
                val maxVolume = it.items.maxOfOrNull { it.countVolume.toFloat() } ?: 0f
                state.uiState.listStatistics.clear()
                state.uiState.listStatistics.addAll(it.items.map {
                    it.copy(volumePre = maxVolume.toString())
                }.sortedByDescending { it.countVolume.toFloat() })

            }
        }
    }

    /// 专门针对成交
    /// 因为美股要分时段，港股不分时段
    fun loadTradeData(isSocket: Boolean = false) {
        // Loads one page per call: the first page when the list is empty or on a socket reload,
        // and otherwise the page after the last loaded trade. Exchanges other than US, HK and
        // USOption load nothing.
        val stockSymbolId = state.uiState.stockState.iSymbolId
        if (stockSymbolId.isNullOrBlank()) return

        tradeJob?.let {
            if (it.isActive) it.cancel()
        }

        if (state.uiState.stockState.exchange.value == Exchange.US) {
            tradeJob = viewModelScope.launch {
                val symbolId = state.uiState.stockState.iSymbolId
                val size = state.uiState.tradeUiState.tradeList.pageSize
                // The cursor is the tradeTime of the last loaded row; null asks for the newest
                // trades, as on first load or after a reconnect.
                val timestamp =
                    if (state.uiState.tradeUiState.tradeList.trades.isNotEmpty() && !isSocket) {
                        state.uiState.tradeUiState.lastTradeTimestamp.value
                    } else {
                        null
                    }

                QuoteRepository.getTradeListUS(
                    symbolId,
                    size,
                    timestamp,
                    state.uiState.session.value!!.sessionCode
                ).onSuccess { response ->
                    state.uiState.tradeUiState.tradeList.apply {
                        loadState.value = LoadState.Success()
                        val rows = response?.rows
                        if (!rows.isNullOrEmpty()) {

                            // A socket reload clears the old rows only after a non-empty reply, so
                            // an empty reply leaves the current list shown.
                            if (isSocket) {
                                trades.clear()
                            }
                            trades.addAll(rows)
                            if (rows.isEmpty()) {
                                hasMore.value = false
                            }
                            // Saves the last row's time as the cursor for the next page request.
                            state.uiState.tradeUiState.lastTradeTimestamp.value =
                                rows.lastOrNull()?.tradeTime
                        } else {
                            // A null or empty page ends paging by setting hasMore to false.
                            hasMore.value = false
                        }
                    }
                }.onFailure { state.uiState.tradeUiState.tradeList.loadState.value = LoadState.Err(ErrorMapper.getErrorData(it)) }

            }
        } else if (state.uiState.stockState.exchange.value == Exchange.HK) {
            tradeJob = viewModelScope.launch {
                val exchange = state.uiState.stockState.exchange.value
                val symbolId = state.uiState.stockState.iSymbolId
                val size = state.uiState.tradeUiState.tradeList.pageSize
                // The HK request also sends pageNumber, which is read from state and not advanced
                // anywhere in this class.
                val pageNumber = state.uiState.tradeUiState.tradeList.pageNumber.intValue
                //若有成交，查询历史，
                val timestamp =
                    if (state.uiState.tradeUiState.tradeList.trades.isNotEmpty() && !isSocket) {
                        state.uiState.tradeUiState.lastTradeTimestamp.value
                    } else {
                        null
                    }

                QuoteRepository.getTradeList(
                    exchange,
                    symbolId,
                    size,
                    pageNumber,
                    timestamp
                ).onSuccess { response ->
                    state.uiState.tradeUiState.tradeList.apply {
                        loadState.value = LoadState.Success()
                        val rows = response?.rows
                        if (!rows.isNullOrEmpty()) {
                            if (isSocket) {
                                trades.clear()
                            }
                            trades.addAll(rows)
                            if (rows.isEmpty()) {
                                hasMore.value = false
                            }
                            state.uiState.tradeUiState.lastTradeTimestamp.value =
                                rows.lastOrNull()?.tradeTime
                        } else {
                            hasMore.value = false
                        }
                    }
                }.onFailure { state.uiState.tradeUiState.tradeList.loadState.value = LoadState.Err(ErrorMapper.getErrorData(it)) }


            }
        } else if (state.uiState.stockState.exchange.value == Exchange.USOption) {

            tradeJob = viewModelScope.launch {

                val symbolId = state.uiState.stockState.iSymbolId
                val pageSize = state.uiState.tradeUiState.tradeList.pageSize
                // Option pages use the index of the last loaded trade as their cursor instead of a
                // timestamp, so the timestamp cursor is cleared below.
                val index =
                    if (state.uiState.tradeUiState.tradeList.trades.isNotEmpty() && !isSocket) {
                        state.uiState.tradeUiState.tradeList.trades.last().index
                    } else {
                        null
                    }

                QuoteRepository.getUsOptionTrade(
                    pageSize,
                    symbolId,
                    index
                ).onSuccess {

                    val tradeList = state.uiState.tradeUiState.tradeList
                    // A null reply stops paging without setting loadState, while an empty list
                    // stops paging after marking the load successful.
                    if (it != null) {
                        tradeList.loadState.value = LoadState.Success()
                        if (isSocket) {
                            tradeList.trades.clear()
                        }
                        tradeList.trades.addAll(it)
                        if (it.isEmpty()) {
                            tradeList.hasMore.value = false
                        }
                        state.uiState.tradeUiState.lastTradeTimestamp.value = null
                    } else {
                        tradeList.hasMore.value = false
                    }
                }.onFailure { state.uiState.tradeUiState.tradeList.loadState.value = LoadState.Err(ErrorMapper.getErrorData(it)) }
            }
        }
    }

    /**
     * Sets a page size of 100 and empties both lists first, so the loads below start with a null
     * cursor and request the newest trades.
     */
    fun initialize() {
        state.uiState.tradeUiState.tradeList.pageSize = 100
        state.uiState.tradeUiState.tradeList.trades.clear()
        state.uiState.tradeUiState.pendingTrades.clear()
        loadPreclosePrice()
        loadTradeData()
        loadStatistics()

        viewModelScope.launch {

            // Uses the socket stored under the first tag; if none is registered, reconnect
            // handling is skipped.
            val appSocket =
                (SocketManage.socketMap[SocketManage.tags[0]] as AppSocket?) ?: return@launch
            // collect suspends for the life of viewModelScope, and each reconnect emission reloads
            // the newest page and replaces the list.
            appSocket.reconnectFlow?.collect {
                // 重新加载成交数据
                loadTradeData(true)
            }
        }
    }

    /**
     * Stores the choice in state and in UserSetInfo for later restores; it starts no reload by
     * itself.
     */
    fun changeSessionType(choose: TradingSessionType) {
        state.uiState.session.value = choose
        UserSetInfo.tradeTradingSessionType = choose
    }

    /** 打开界面时，自动设置时段 */
    fun restoreSessionType() {
        // For US symbols the saved session is replaced by the current one when no first-entry time
        // is stored (0L), or when that time is today but sessionTypeAt gives a different session
        // than now; the marker is then reset.
        if (state.uiState.stockState.exchange.value == Exchange.US) {

            if (UserSetInfo.firstInTradeSession == 0L ||
                (isSameDay(UserSetInfo.firstInTradeSession) && sessionTypeAt(UserSetInfo.firstInTradeSession) != currentSessionType)) {

                state.uiState.session.value = currentSessionType
                UserSetInfo.tradeTradingSessionType = currentSessionType
                UserSetInfo.resetFirstInTradeSession()
            } else {
                state.uiState.session.value = UserSetInfo.tradeTradingSessionType
            }
        } else {
            state.uiState.session.value = UserSetInfo.tradeTradingSessionType
        }
    }

    /**
     * Computed on each read from the current New York wall clock. All bounds are exclusive, so
     * 10:00 is IntraDay, 06:00 TradingBefore and 17:30 TradingAfter, while 22:00 and exactly 09:30
     * fall through to IntraDay.
     */
    val currentSessionType: TradingSessionType
        get() {
            // 当前美东时间
            val nowPST = ZonedDateTime.now(ZoneId.of("America/New_York")).toLocalTime()

            // 美股常规交易时段（美东时间）
            val marketOpen = LocalTime.of(9, 30)
            val marketClose = LocalTime.of(16, 0)

            // 盘前盘后时段（美东时间）
            val preMarketOpen = LocalTime.of(4, 0)
            val postMarketClose = LocalTime.of(20, 0)

            return when {
                // A) 09:30 ～ 16:00 → 盘中
                nowPST.isAfter(marketOpen) && nowPST.isBefore(marketClose) -> TradingSessionType.IntraDay

                // B) 04:00 ～ 09:30 → 盘前-PRE
                nowPST.isAfter(preMarketOpen) && nowPST.isBefore(marketOpen) -> TradingSessionType.TradingBefore

                // C) 16:00 ～ 20:00 → 盘后-POST
                nowPST.isAfter(marketClose) && nowPST.isBefore(postMarketClose) -> TradingSessionType.TradingAfter

                // D) 其他时间默认盘中
                else -> TradingSessionType.IntraDay

            }
        }

    fun setDetailVisible(showDetails: Boolean) {
        state.uiState.showTradingSession.value = showDetails
    }

    /**
     * Always raises newTradeFlag. HK and option trades are always queued, but trades for other
     * exchanges are queued only when their session code matches the selected session. Inserting at
     * index 0 keeps the newest trade first.
     */
    fun addTrade(trade: ITrade) {
        state.uiState.tradeUiState.newTradeFlag.value = true
        if (state.uiState.stockState.exchange.value == Exchange.HK || state.uiState.stockState.exchange.value == Exchange.USOption) {
            state.uiState.tradeUiState.pendingTrades.add(0, trade)
        } else {
            if (trade.tradeSessionType == state.uiState.session.value!!.sessionCode) {
                state.uiState.tradeUiState.pendingTrades.add(0, trade)
            }
        }

    }

    /**
     * Pending trades go to the front in their current order and are cleared only after the copy;
     * with pending [c, b] and list [a], the list becomes [c, b, a].
     */
    fun moveTradesToList() {
        state.uiState.tradeUiState.tradeList.trades.addAll(
            0, state.uiState.tradeUiState.pendingTrades
        )
        state.uiState.tradeUiState.pendingTrades.clear()
    }

}
