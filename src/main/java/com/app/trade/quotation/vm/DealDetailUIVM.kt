/*
 * Holds the state of a trade detail screen for one symbol: the previous close, a paged list of
 * trades, live trades that are buffered and then merged, and a per-price volume distribution
 * filtered by trade direction. The lambdas in eventAction send UI events back to this class's
 * methods, and DealDetailState bundles them with the UI state that getState hands out. init must
 * run first, because it sets the exchange, symbol and session that every loader reads. Each of the
 * three loaders keeps its own Job and cancels that Job if it is still active before launching a
 * new request.
 */
package com.app.trade.quotation.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.type.DirectionData
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.IRealTime
import com.app.base.interfaces.ITrade
import com.app.base.utils.kt.formatPriceByExchangeType
import com.app.base.utils.kt.formatPriceFor
import com.app.base.utils.kt.formatSignedPrice
import com.app.base.utils.kt.formatSignedPriceByType
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.percentFromString
import com.app.chart.set.UserSetInfo
import com.app.belsarel.ChiefDateBase
import com.app.net.api.trade.response.TradeDistributedItem
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.repository.OptionRepository
import com.app.net.repository.QuoteRepository
import com.app.trade.bean.RealTimeData
import com.app.trade.quotation.state.DealDetailEventAction
import com.app.trade.quotation.state.DealDetailState
import com.app.trade.quotation.state.DealDetailUiState
import com.app.ui.LoadState
import errors.ErrorMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode

class DealDetailUIVM : ViewModel() {
    /**
     * Must be declared before state, because property initializers run in order and state's
     * initializer takes this object. The lambdas only read state when they are invoked, so
     * setCurrentIndex can refer to it here.
     */
    private val eventAction = DealDetailEventAction(
        setRefreshing = { isRefresh -> this.setRefreshing(isRefresh) },
        setShowOverlay = { show -> this.setShowOverlay(show) },
        setShowHeader = { show -> this.setShowHeader(show) },
        setTradingSession = { choose -> this.setTradingSession(choose) },
        addTrade = { trade -> this.addTrade(trade) },
        updateRealTime = { realTime -> this.updateRealTime(realTime) },
        updateChainSnapshot = { data -> this.updateChainSnapshot(data) },
        toggleSort = { this.toggleSort() },
        setDirection = { direction -> this.setDirection(direction) },
        loadTradeData = { this.loadTradeData() },
        loadDistributedData = { this.loadDistributedData() },
        mergePendingTrades = { this.mergePendingTrades() },
        setCurrentIndex = { index -> state.uiState.index.value = index },
    )
    /**
     * One state instance lives as long as the view model. Every method below reads and writes its
     * uiState fields.
     */
    private val state: DealDetailState = DealDetailState(DealDetailUiState(), eventAction)

    /**
     * Writes the reference price into uiState.preClose. It returns without doing anything when
     * there is no symbol id, and it writes zero whenever the request fails.
     */
    fun loadPriceData() {
        val symbolId = state.uiState.stockState.iSymbolId
        if (symbolId.isNullOrBlank()) return

        // Cancelling the earlier job stops a slower request from a previous call from writing its
        // value over this one.
        getPreclose?.let { if (it.isActive) it.cancel() }
        getPreclose = viewModelScope.launch {
            val exchange = state.uiState.stockState.exchange.value
            // Option prices come from the first snapshot entry. An empty snapshot or a failed
            // request gives zero.
            if (exchange == Exchange.USOption) {
                val snapshotResult = OptionRepository.fetchSnapshot(symbolId)
                if (snapshotResult.isSuccess) {
                    val snapshot = snapshotResult.getOrThrow()
                    state.uiState.preClose.value = snapshot.firstOrNull()?.let { parseBigDecimal(it.getPreClose()) } ?: BigDecimal.ZERO
                } else {
                    state.uiState.preClose.value = BigDecimal.ZERO
                }
            } else {
                // Only exchanges whose type equals the US type send a session string. Other
                // exchanges send null. The !! means init must already have set the session.
                val ext =
                    if (exchange.type == Exchange.US.type) when (state.uiState.session.value!!) {
                        TradingSessionType.IntraDay -> "NORMAL"
                        TradingSessionType.TradingAfter -> "POST"
                        TradingSessionType.TradingBefore -> "PRE"
                        TradingSessionType.AllTime -> "All"
                    } else null
                val closePriceResult = QuoteRepository.getPreClose(
                    exchange.showTypeString(),
                    symbolId,
                    1,
                    ext
                )
                if (closePriceResult.isSuccess) {
                    val closePrice = closePriceResult.getOrThrow()
                    // HK always uses lastDayClose. For other exchanges, the TradingAfter session
                    // uses the same day's dayClose and every other session uses lastDayClose. For
                    // example, a US symbol viewed after hours gets dayClose. The exchange is read
                    // from state again here instead of from the captured value.
                    if (state.uiState.stockState.exchange.value == Exchange.HK) {
                        state.uiState.preClose.value = parseBigDecimal(closePrice.lastDayClose)
                    } else {
                        if (state.uiState.session.value == TradingSessionType.TradingAfter) {
                            state.uiState.preClose.value = parseBigDecimal(closePrice.dayClose)
                        } else {
                            state.uiState.preClose.value = parseBigDecimal(closePrice.lastDayClose)
                        }
                    }
                } else {
                    state.uiState.preClose.value = BigDecimal.ZERO
                }
            }
        }
    }

    /**
     * The screen reads UI values through this object and sends events through its actions.
     */
    fun getState(): DealDetailState {
        return state
    }

    //接口相关--------------------------- start
    private var getTrade: Job? = null

    /**
     * Loads the next page of trades and appends it to tradeList. An empty list sends a null
     * cursor, which requests the first page. On success it sets loadState to Success, appends the
     * rows and stores the next cursor. On failure it maps the exception into Err. Exchanges other
     * than US, HK and USOption load nothing.
     */
    fun loadTradeData() {
        val symbolId = state.uiState.stockState.iSymbolId
        if (symbolId.isNullOrBlank()) return

        getTrade?.let { if (it.isActive) it.cancel() }
        val exchange = state.uiState.stockState.exchange.value
        when (exchange) {
            Exchange.US -> {
                getTrade = viewModelScope.launch {
                    val currentList = state.uiState.tradeUiState.tradeList
                    // The stored cursor is used only after the list already has items. This is why
                    // refreshAll clears the items first.
                    val lastTradeId =
                        if (currentList.items.isEmpty()) {
                            null
                        } else {
                            state.uiState.tradeUiState.lastTradeId.value
                        }

                    // The current session's sessionCode filters the US trades. It is asserted to
                    // be non-null.
                    val extType = state.uiState.session.value!!.sessionCode
                    val usTrade = QuoteRepository.getTradeListUS(
                        symbolId,
                        currentList.pageSize,
                        lastTradeId,
                        usTradingSessionTypeEnum = extType
                    )
                    if (usTrade.isSuccess) {
                        usTrade.getOrNull()?.let { list ->
                            currentList.loadState.value = LoadState.Success()
                            currentList.items.addAll(list.rows)
                            // An empty page ends paging. Nothing in this class sets hasMore back
                            // to true.
                            if (list.rows.isEmpty()) {
                                currentList.hasMore.value = false
                            }
                            // The first row's tradeTime becomes the next cursor. When the page is
                            // empty, the cursor becomes null.
                            state.uiState.tradeUiState.lastTradeId.value = list.rows.firstOrNull()?.tradeTime
                        }
                    } else currentList.loadState.value = LoadState.Err(ErrorMapper.getErrorData(usTrade.exceptionOrNull()!!))
                }
            }

            Exchange.HK -> {
                getTrade = viewModelScope.launch {
                    val currentList = state.uiState.tradeUiState.tradeList
                    val lastTradeId =
                        if (currentList.items.isEmpty()) {
                            null
                        } else {
                            state.uiState.tradeUiState.lastTradeId.value
                        }

                    // HK also sends page.intValue, but this method never advances that page
                    // number.
                    val hkTrade = QuoteRepository.getTradeList(
                        exchange,
                        symbolId,
                        currentList.pageSize,
                        currentList.page.intValue,
                        lastTradeId
                    )
                    if (hkTrade.isSuccess) {
                        hkTrade.getOrNull()?.let { list ->
                            currentList.loadState.value = LoadState.Success()
                            currentList.items.addAll(list.rows)
                            if (list.rows.isEmpty()) {
                                currentList.hasMore.value = false
                            }
                            state.uiState.tradeUiState.lastTradeId.value = list.rows.firstOrNull()?.tradeTime
                        }
                    } else currentList.loadState.value = LoadState.Err(ErrorMapper.getErrorData(hkTrade.exceptionOrNull()!!))
                }
            }


            Exchange.USOption -> {
                getTrade = viewModelScope.launch {
                    val currentList = state.uiState.tradeUiState.tradeList

                    // Options use the index of the current first item as the cursor instead of the
                    // stored lastTradeId.
                    val id =
                        if (currentList.items.isEmpty()) {
                            null
                        } else {
                            currentList.items.first().index
                        }

                    val hkTrade = QuoteRepository.getUsOptionTrade(
                        currentList.pageSize,
                        symbolId,
                        id
                    )
                    if (hkTrade.isSuccess) {
                        hkTrade.getOrNull()?.let { list ->
                            currentList.loadState.value = LoadState.Success()
                            currentList.items.addAll(list)
                            if (list.isEmpty()) {
                                currentList.hasMore.value = false
                            }
                            // Options do not use lastTradeId, so it is cleared here.
                            state.uiState.tradeUiState.lastTradeId.value = null
                        }
                    } else currentList.loadState.value = LoadState.Err(ErrorMapper.getErrorData(hkTrade.exceptionOrNull()!!))
                }
            }

            else -> {}
        }
    }

    private var getDistributed: Job? = null
    /**
     * Fetches the volume at each price for the current session and rebuilds the distribution list.
     * Each row gets a proportion against the total, only the volume for the selected direction is
     * kept, and the rows are ordered according to sortDown.
     */
    fun loadDistributedData() {
        getDistributed?.let { if (it.isActive) it.cancel() }
        getDistributed = viewModelScope.launch {
            // 在 viewModelScope 中单独启动，不随 getDistributed 一起取消
            viewModelScope.launch {
                val exchange = state.uiState.stockState.exchange.value
                // The distribution is requested by the session's sessionType, while the trade list
                // uses sessionCode.
                val type = state.uiState.session.value!!.sessionType
                val data = QuoteRepository.getTradeDistributed(
                    exchange.showTypeString(),
                    state.uiState.stockState.iSymbolId,
                    type
                )

                if (data.isSuccess) {
                    data.getOrNull()?.let { rsp ->
                        val packageSort = rsp.items

                        val directionData = state.uiState.direction.value
                        // The total sums countVolume over every returned item, not only the top
                        // 20. Each proportion is directionVolume divided by the total at scale 10
                        // with HALF_DOWN, then multiplied by 100. For example, a buy volume of 250
                        // against a total of 1000 gives "25.0000000000".
                        val total = packageSort.fold(BigDecimal(0)) { acc, key ->
                            acc.add(
                                parseBigDecimal(key.countVolume)
                            )
                        }
                        // The 20 largest items by countVolume are kept, and volumePre is cleared
                        // until it is filled in below.
                        val key = packageSort.sortedByDescending { item ->
                            parseBigDecimal(item.countVolume)
                        }.take(20).map { item ->
                            item.copy(
                                proportion = (directionVolume(
                                    item,
                                    directionData
                                )
                                    .divide(total, 10, RoundingMode.HALF_DOWN))
                                    .multiply(BigDecimal("100"))
                                    .toPlainString(),
                                volumePre = ""
                            )
                        }
                        // The largest countVolume among the kept items, or 0 when there are none.
                        // The same value goes into volumePre on every row, so all rows carry the
                        // same maximum.
                        val inOutMax = key.maxOfOrNull { it.countVolume.toFloat() } ?: 0f

                        val listUIState = state.uiState.tradeDistributedUiState.items
                        // The shared UI list is cleared and rebuilt from scratch on each load.
                        listUIState.clear()

                        // 按方向保留对应成交量，并按方向成交量排序
                        if (state.uiState.sortDown.value) {
                            val items = key.take(20)
                                .map { item ->
                                    when (directionData) {
                                        DirectionData.NullDirection -> item.copy(
                                            countVolume = item.eqVolume,
                                            buyVolume = "0",
                                            sellVolume = "0",
                                            volumePre = inOutMax.toString()
                                        )

                                        DirectionData.BuyDirection -> item.copy(
                                            countVolume = item.buyVolume,
                                            sellVolume = "0",
                                            eqVolume = "0",
                                            volumePre = inOutMax.toString()
                                        )

                                        DirectionData.SellDirection -> item.copy(
                                            countVolume = item.sellVolume,
                                            buyVolume = "0",
                                            eqVolume = "0",
                                            volumePre = inOutMax.toString()
                                        )

                                        else -> item.copy(volumePre = inOutMax.toString())
                                    }
                                }
                            listUIState.addAll(
                                items.sortedByDescending { directionVolume(it, directionData) }
                            )

                            // Rows whose countVolume is exactly the string "0" are dropped. The
                            // comparison is on strings, so a value such as "0.0" would stay.
                            val list = listUIState.filter { it.countVolume != "0" }
                            listUIState.clear()
                            listUIState.addAll(list)
                            // A tag row with empty fields and isTag set to true is appended at the
                            // end, and only when at least one row remains.
                            if (listUIState.isNotEmpty())
                                listUIState.add(
                                    TradeDistributedItem("", "", "", "", "", "", "", true)
                                )
                        } else {
                            // In ascending mode, countVolume keeps the total and only the other
                            // direction fields are zeroed. The rows are sorted by the chosen
                            // direction's volume, smallest first.
                            val items = key.take(20)
                                .map { item ->
                                    when (directionData) {
                                        DirectionData.NullDirection -> item.copy(
                                            buyVolume = "0",
                                            sellVolume = "0",
                                            volumePre = inOutMax.toString()
                                        )

                                        DirectionData.BuyDirection -> item.copy(
                                            sellVolume = "0",
                                            eqVolume = "0",
                                            volumePre = inOutMax.toString()
                                        )

                                        DirectionData.SellDirection -> item.copy(
                                            buyVolume = "0",
                                            eqVolume = "0",
                                            volumePre = inOutMax.toString()
                                        )

                                        else -> item.copy(volumePre = inOutMax.toString())
                                    }
                                }
                            listUIState.addAll(
                                items.sortedBy { directionVolume(it, directionData) }
                            )

                            // The filter checks countVolume, which still holds the total in this
                            // branch. So a row whose chosen-direction volume is zero stays if its
                            // total is not zero.
                            val list = listUIState.filter { it.countVolume != "0" }
                            listUIState.clear()
                            listUIState.addAll(list)
                            if (listUIState.isNotEmpty())
                                listUIState.add(
                                    TradeDistributedItem("", "", "", "", "", "", "", true)
                                )
                        }
                    }
                }
            }
        }
    }

    //接口相关--------------------------- end




    fun init(exchange: String, symbol: String) {
        // The exchange string is mapped to an Exchange, and the session is taken from the user's
        // saved setting. All loaders depend on these three values.
        state.uiState.stockState.exchange.value = typeToExchange(exchange)
        state.uiState.stockState.symbol.value = symbol
        state.uiState.session.value = UserSetInfo.tradeTradingSessionType
        // The stored stock record is written into state only when the DAO call returns a value.
        val stockDao = ChiefDateBase.database.getStockDao()
        viewModelScope.launch {
            val stock = stockDao.deleteStock(symbol, exchange)
            if (stock != null) {
                state.uiState.stock.value = stock
            }

            // A snapshot is fetched for every exchange. optionName comes from its first entry
            // whenever the snapshot is not empty, but realTime is filled only for USOption.
            val snapshotResult = OptionRepository.fetchSnapshot(symbol)
            if (snapshotResult.isSuccess) {
                val snapshot = snapshotResult.getOrThrow()
                if (!snapshot.isNullOrEmpty()) {
                    state.uiState.optionName.value = snapshot[0].name
                    if (exchange == Exchange.USOption.type) {
                        val snapshotItem = snapshot[0]
                        state.uiState.realTime.value = RealTimeData(
                            snapshotItem.getClose().orEmpty().formatPriceByExchangeType(exchange),
                            formatSignedPriceByType(
                                snapshotItem.getChange(),
                                exchange,
                                snapshotItem.getClose()
                            ),
                            snapshotItem.getChangeRate().percentFromString(),
                            "0",
                            parseBigDecimal(snapshotItem.getChange())
                        )
                    }
                }
            }
        }
        // The page size is set to 100 here, before any later call to loadTradeData reads pageSize.
        state.uiState.tradeUiState.tradeList.setPageSize(100)
    }

    /**
     * Clearing the items before loadTradeData makes it send a null cursor and fetch the first
     * page. Clearing pendingTrades drops buffered live trades. hasMore and the page number are not
     * reset here.
     */
    fun refreshAll() {
        state.uiState.tradeUiState.tradeList.items.clear()
        state.uiState.tradeUiState.pendingTrades.clear()
        loadPriceData()
        loadTradeData()
        loadDistributedData()
    }

    /**
     * Only turning refresh on reloads, and it reloads only the distribution. Turning it off just
     * updates the flag.
     */
    fun setRefreshing(isRefresh: Boolean) {
        state.uiState.isRefresh.value = isRefresh
        if (isRefresh) {
            loadDistributedData()
        }
    }


    fun setShowOverlay(show: Boolean) {
        state.uiState.showDirection.value = show
    }

    /**
     * 更新交易时段显隐
     */
    fun setShowHeader(show: Boolean) {
        state.uiState.showTradingSession.value = show
    }


    /**
     * Flips sortDown, then re-sorts the current rows locally by countVolume as a float. This drops
     * the tag row and zero rows, so the new order shows before the reload below replaces the list.
     * Only ascending mode adds the tag row back here.
     */
    fun toggleSort() {
        // 切换排序状态
        state.uiState.sortDown.value = !state.uiState.sortDown.value

        // 重新排序和过滤数据
        val listUIState = state.uiState.tradeDistributedUiState.items
        if (state.uiState.sortDown.value) {
            val list = listUIState.filter { !it.isTag }
                .sortedByDescending { it.countVolume.toFloat() }
                .filter { it.countVolume != "0" }
            listUIState.clear()
            listUIState.addAll(list)
        } else {
            val list = listUIState.filter { !it.isTag }
                .sortedBy { it.countVolume.toFloat() }
                .filter { it.countVolume != "0" }
            listUIState.clear()
            listUIState.addAll(list)
            if (listUIState.isNotEmpty())
                listUIState.add(
                    TradeDistributedItem("", "", "", "", "", "", "", true)
                )
        }

        loadDistributedData()
    }

    /**
     * The distribution is reloaded because the proportion, the kept volumes and the sort key all
     * depend on the direction.
     */
    fun setDirection(direction: DirectionData) {
        // 更新方向
        state.uiState.direction.value = direction

        // 触发重新加载数据
        loadDistributedData()
    }

    /**
     * Live trades go into pendingTrades, not into the displayed list, and they wait there until
     * mergePendingTrades runs. HK and option trades are always buffered. For other exchanges a
     * trade is buffered only when its tradeSessionType equals the current sessionCode, although
     * hasNewTrades is set either way.
     */
    fun addTrade(trade: ITrade) {
        state.uiState.tradeUiState.hasNewTrades.value = true
        // 添加到待加载的交易数据列表头部
        val exchange = state.uiState.stockState.exchange.value
        if (exchange == Exchange.HK || exchange == Exchange.USOption) {
            state.uiState.tradeUiState.pendingTrades.add(0, trade)
        } else {
            // Each accepted trade is inserted at index 0, so the newest arrival comes first in the
            // buffer.
            if (trade.tradeSessionType == state.uiState.session.value!!.sessionCode) state.uiState.tradeUiState.pendingTrades.add(
                0,
                trade
            )
        }
    }

    //将待加载的数据合并到主数据列表
    fun mergePendingTrades() {

        // Puts the pending trades at the head of the list and then removes duplicates. The key is
        // tradeId, or time when tradeId is empty, and the first occurrence wins, so a pending copy
        // replaces the copy already in the list. For example, pending [A(id "7")] merged into list
        // [A(id "7"), B] keeps the pending A. Finally the list is sorted by time, newest first,
        // and the buffer is cleared.
        val tradeList = state.uiState.tradeUiState.tradeList
        val pendingTrades = state.uiState.tradeUiState.pendingTrades

        // 将新数据添加到列表头部
        tradeList.items.addAll(0, pendingTrades)

        // 去重
        val seen = mutableSetOf<Any?>()
        val distinctItems = mutableListOf<ITrade>()
        for (item in tradeList.items) {
            // Trades with an empty tradeId but the same time are treated as duplicates, and only
            // the first is kept.
            val key = if (item.tradeId != "") item.tradeId else item.time
            if (seen.add(key)) {
                distinctItems.add(item)
            }
        }

        // 排序
        val sortedItems = distinctItems.sortedByDescending { it.time }
        tradeList.items.clear()
        tradeList.items.addAll(sortedItems)

        pendingTrades.clear()

    }


    /**
     * Only the price is formatted for the current exchange. The change, rate, timestamp and
     * numeric change are copied from realTime as they are.
     */
    fun updateRealTime(realTime: IRealTime) {

        state.uiState.realTime.value = RealTimeData(
            realTime.currentPrice.formatPriceFor(
                state.uiState.stockState.exchange.value
            ),
            realTime.riseDropValueStr,
            realTime.riseDrop,
            realTime.iTst,
            realTime.riseDropValue
        )
    }

    /**
     * A null last price is formatted as an empty string. changeRate is asserted to be non-null.
     */
    fun updateChainSnapshot(chainSnapshotBean: ChainSnapshotBean) {
        val realTime = state.uiState.realTime

        val exchange = state.uiState.stockState.exchange.value
        realTime.value =
            RealTimeData(
                (chainSnapshotBean.last ?: "").formatPriceFor(exchange),
                formatSignedPrice(chainSnapshotBean.change, exchange, chainSnapshotBean.last),
                chainSnapshotBean.changeRate!!.percentFromString(),
                "0",
                parseBigDecimal(chainSnapshotBean.change)
            )
    }

    /**
     * The Job for loadPriceData, used only to cancel an earlier price request.
     */
    private var getPreclose: Job? = null

    /**
     * Saving the choice to UserSetInfo means the next init starts in this session. This method
     * does not reload anything, so callers must trigger the loaders themselves.
     */
    fun setTradingSession(choose: TradingSessionType) {
        state.uiState.session.value = choose
        UserSetInfo.tradeTradingSessionType = choose
    }

    /**
     * The response is cast to USTradeSymbolInfoResponse and formatted as US no matter which
     * exchange is set. A failed request leaves realTime unchanged.
     */
    fun getRealTimePrice() {
        viewModelScope.launch {
            val currentExchange = state.uiState.stockState.exchange.value
            val stockSymbol = state.uiState.stockState.iSymbolId
            val remoteStockInfo = QuoteRepository.querySymbol(currentExchange, stockSymbol)
            if (remoteStockInfo.isSuccess) {
                val remoteInfo = remoteStockInfo.getOrThrow() as USTradeSymbolInfoResponse
                state.uiState.realTime.value = RealTimeData(
                    remoteInfo.nominal.formatPriceFor(Exchange.US),
                    formatSignedPrice(remoteInfo.change, Exchange.US, remoteInfo.nominal),
                    remoteInfo.changePercent.percentFromString(),
                    "0",
                    parseBigDecimal(remoteInfo.change)
                )
            }
        }
    }

    /**
     * Picks the volume that matches the direction. AllDirection adds all three, so buy 30, sell 10
     * and eq 5 give 45. This value drives both the proportion and the sort order in
     * loadDistributedData.
     */
    private fun directionVolume(item: TradeDistributedItem, direction: DirectionData): BigDecimal {
        return when (direction) {
            DirectionData.NullDirection -> parseBigDecimal(item.eqVolume)
            DirectionData.BuyDirection -> parseBigDecimal(item.buyVolume)
            DirectionData.SellDirection -> parseBigDecimal(item.sellVolume)
            DirectionData.AllDirection -> parseBigDecimal(item.sellVolume).add(parseBigDecimal(item.buyVolume))
                .add(parseBigDecimal(item.eqVolume))
        }
    }

}
