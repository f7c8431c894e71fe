/*
 * Drives the quotation page for one stock or index. Setting currentStockState starts the stock
 * collector. subscribeCurrent opens the socket realtime and depth feeds and folds them, together
 * with the US detail and the market status, into the page's flows. fetchDetail fills the detail
 * rows, the properties and the related stock. State is shared through MutableStateFlows read by
 * the UI, with the fund flow held as Compose state. A one-second ticker runs for the ViewModel's
 * whole life, and onCleared drops the socket subscriptions and the fund-flow poll.
 */
package com.app.trade.quotation.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.MarketStateBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.PropertiesMarketType
import com.app.base.bean.type.PropertiesType
import com.app.base.bean.type.SymbolType
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.belsarel.entity.toStockSub
import com.app.net.api.trade.response.HKTradeSymbolInfoResponse
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.BrokerGroupBean
import com.app.trade.bean.PriceBean
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.trade.bean.QuotationRowInfo
import com.app.trade.bean.RealTimeStateBean
import com.app.trade.bean.TradeBean
import com.app.trade.bean.toQuotationRowInfos
import com.app.trade.quotation.state.FundDistributionEventAction
import com.app.trade.quotation.state.FundDistributionUiState
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.RealTimeState
import com.app.ui.AppSetting
import com.app.ui.theme.coral
import com.app.ui.theme.green
import com.app.ui.theme.lightGreen
import com.app.ui.theme.pink
import com.app.ui.theme.red
import com.app.ui.theme.teal
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The stock (or index) quotation page: the stock row from the database, its live quote, depth and
 * brokers from the socket, the detail rows from query-symbol-stat-detail and the HK fund flow.
 */
class QuotationVM : ViewModel() {

    /**
     * The first init coroutine hands each non-null value set here to StockChangeCollector. Null is
     * filtered out, and setting an equal stock again emits nothing because StateFlow skips equal
     * values. fetchDetail, subscribeCurrent and the time-range choice all read this value at call
     * time.
     */
    val currentStockState = MutableStateFlow<Stock?>(null)

    /**
     * subscribeCurrent reads this at call time: INDEX takes the SubscribeCoroutine path and gets
     * no depth feed. applyPropertiesFilter also copies it into the properties bean, so set it
     * before calling either.
     */
    val currentSymbolTypeFlow = MutableStateFlow<SymbolType>(SymbolType.NORMAL)

    val relateStockFlow = MutableStateFlow<Stock?>(null)

    /**
     * Returns the same flow object as relateStockFlow, not a copy.
     */
    val relateStock get() = relateStockFlow

    /**
     * Only applyRowInfos writes this, and it carries over the related-stock row's existing
     * content.
     */
    val rowInfosFlow = MutableStateFlow<List<QuotationRowInfo>>(emptyList())

    /**
     * Rebuilt by both applyUserLevel and applyPropertiesFilter, each of which keeps the other's
     * part of propertiesType.
     */
    val propertiesWrapFlow = MutableStateFlow(PropertiesTypeWrapBean())

    val bidAskFlow = MutableStateFlow(BidAskBean())

    val brokerFlow = MutableStateFlow(BrokerGroupBean())

    val prePriceFlow = MutableStateFlow(BigDecimal.ZERO)

    val currentPriceFlow = MutableStateFlow(PriceBean())

    val tradeBeanFlow = MutableStateFlow<TradeBean?>(null)

    val tradeStateSource = MutableStateFlow(RealTimeStateBean())

    /**
     * Starts false. Within this class it is only ever set to true, by applyRealtimeState, and it
     * is exposed read-only through realtimeFlow.
     */
    private val realtime = MutableStateFlow(false)

    /**
     * Starts as an empty response so the combine in subscribeCurrent can emit before fetchDetail
     * returns. Only a US detail response replaces it.
     */
    private val usDetailFlow = MutableStateFlow(USTradeSymbolInfoResponse())

    val fundDistributionState: MutableState<FundDistributionUiState> = mutableStateOf(FundDistributionUiState())

    /**
     * Choosing a time range stores the days first and then restarts the fund-flow poll for the
     * current stock, so the new poll sees the new range. With no current stock only the days
     * change. A null exchange or symbol is passed as an empty string.
     */
    val fundDistributionEventAction = FundDistributionEventAction(
        chooseTime = { days ->
            fundDistributionState.value.days.value = days
            currentStockState.value?.let { fetchFundDistribution(it.exchange.orEmpty(), it.symbol.orEmpty()) }
        },
        showDialog = { fundDistributionState.value.showTips.value = it }
    )

    /**
     * Keeps the running poll so that fetchFundDistribution can cancel it before starting another.
     * At most one poll started here runs at a time.
     */
    var fundDistributionJob: Job? = null

    private var realtimeJob: Job? = null

    private var userLevelJob: Job? = null

    /**
     * The StockSub that was last subscribed. cancelSubscribe uses it to unsubscribe exactly that
     * stock, even after currentStockState has moved to another one.
     */
    private var subscribed: com.app.belsarel.entity.StockSub? = null

    init {
        viewModelScope.launch {
            currentStockState.filterNotNull().collect(StockChangeCollector(this@QuotationVM))
        }
        viewModelScope.launch {
            // Runs ClearDataCollector on every value SocketManage.clearMap emits, for as long as
            // viewModelScope lives.
            SocketManage.clearMap.collect(ClearDataCollector(this@QuotationVM))
        }
        viewModelScope.launch {
            // Ticks about once a second. When tickTradeState runs, last still holds the previous
            // tick's time; it is moved forward only afterwards. Example: ticks at 10000 and 11003
            // ms call tickTradeState with now = 11003 and last = 10000.
            val last = Ref.LongRef().apply { element = System.currentTimeMillis() }
            while (isActive) {
                delay(1000)
                val now = System.currentTimeMillis()
                tickTradeState(this@QuotationVM, now, last)
                last.element = now
            }
        }
    }

    fun initWithSymbol(exchange: String, symbol: String) {
        // Hands symbol first and exchange second to setInfo. The work runs in a coroutine, so it
        // is not done when this returns.
        viewModelScope.launch { setInfo(symbol, exchange) }
    }

    fun realtimeFlow(): StateFlow<Boolean> = realtime

    /** Subscribes the current stock's quote, depth and user level, dropping the previous ones. */
    fun subscribeCurrent() {
        // Runs before the null check, so a call with no current stock still drops the previous
        // subscription and leaves none.
        cancelSubscribe()
        val stock = currentStockState.value?.toStockSub() ?: return
        subscribed = stock
        // Realtime is subscribed for every symbol type; depth is subscribed only for non-index
        // symbols.
        SocketManage.subscribe(SubscribeType.Realtime(stock, listOf(stock.iSymbolId)))
        val isIndex = currentSymbolTypeFlow.value == SymbolType.INDEX
        if (!isIndex) SocketManage.subscribe(SubscribeType.Depth(stock, listOf(stock.iSymbolId)))
        // Every collector below is launched as a child of this job, so a single cancel in
        // cancelSubscribe stops them all.
        realtimeJob = viewModelScope.launch {
            if (isIndex) {
                // An index runs only SubscribeCoroutine inside this job and then returns, so no
                // quote combine, depth or user-level collection starts for it.
                SubscribeCoroutine(stock, stock, this@QuotationVM)(this)
                return@launch
            }
            val fullQuote = FullQuoteCollector(this@QuotationVM)
            // Emits once all three sources have a value, then again whenever any one of them
            // changes. snapshotFlow re-reads its block when the snapshot state read there changes
            // and skips equal results. The quote and market entries can be null until the socket
            // fills them.
            combine(
                snapshotFlow { SocketManage.realtimeHK[stock.subscribeCode] },
                usDetailFlow,
                snapshotFlow { SocketManage.marketBean[stock.exchangeType] }
            ) { bean, usDetail, market ->
                val marketState = market?.let {
                    // Stamped with the time of each emission, not the time of the socket message.
                    // Null fields become empty strings, and a missing market entry passes null.
                    MarketStateBean(it.exchange.orEmpty(), it.market.orEmpty(), it.tradingSecStatus.orEmpty(), System.currentTimeMillis())
                }
                fullQuote(bean, usDetail, marketState)
            }.launchIn(this)
            val depth = DepthCollector(stock, this@QuotationVM)
            snapshotFlow { SocketManage.depthHK[stock.subscribeCode] }
                .onEach { depth(it) }
                .launchIn(this)
            // Hands every user-level value to UserLevelRefresher for as long as this job runs.
            LocalUserUtils.getLevel(stock.exchangeBean)
                .onEach(UserLevelRefresher(this@QuotationVM)::invoke)
                .launchIn(this)
        }
    }

    fun reSubscribe() = subscribeCurrent()

    private fun cancelSubscribe() {
        // Cancels the collectors first, then unsubscribes realtime and depth for the remembered
        // stock, not the current one.
        realtimeJob?.cancel()
        subscribed?.let {
            SocketManage.unsubscribe(SubscribeType.Realtime(it, listOf(it.iSymbolId)))
            SocketManage.unsubscribe(SubscribeType.Depth(it, listOf(it.iSymbolId)))
        }
        subscribed = null
    }

    /** Loads the detail rows (query-symbol-stat-detail), the properties and the related stock. */
    fun fetchDetail() {
        // Returns without a request when there is no stock or its exchange or symbol is null. A
        // failed request is also dropped without any change.
        val stock = currentStockState.value ?: return
        val exchange = stock.exchange ?: return
        val symbol = stock.symbol ?: return
        viewModelScope.launch {
            val result = QuoteRepository.querySymbol(exchange.typeToExchange(), symbol)
            val info = result.getOrNull() ?: return@launch
            // Only the HK and US response types are handled; any other result changes nothing.
            when (info) {
                is HKTradeSymbolInfoResponse -> {
                    val rows = info.toQuotationRowInfos()
                    applyRowInfos(rows)
                    applyPropertiesFilter(info.properties)
                    val id = info.underlyingStockId
                    // The related stock is looked up only when the response names an underlying
                    // id. Its exchange falls back to the current stock's exchange when the
                    // response leaves it null or empty.
                    if (!id.isNullOrEmpty()) {
                        handleRelateStock(
                            ChiefDateBase.getDatabase().stockDao, id,
                            info.underlyingStockEx.takeUnless { it.isNullOrEmpty() } ?: exchange, rows
                        )
                    }
                }
                is USTradeSymbolInfoResponse -> {
                    // Feeds the realtime combine in subscribeCurrent, which picks up the US detail
                    // on its next emission.
                    usDetailFlow.value = info
                    applyRowInfos(info.toQuotationRowInfos())
                }
                else -> {}
            }
        }
    }

    /** The HK fund flow, polled while the page shows it. */
    fun fetchFundDistribution(exchange: String, symbol: String) {
        // Cancelling first means a new range or symbol never leaves the old poll running alongside
        // the new one.
        fundDistributionJob?.cancel()
        fundDistributionJob = viewModelScope.launch { runFundDistribution(this@QuotationVM, exchange, symbol) }
    }

    fun listenUserLevel(exchange: Exchange) {
        // Replaces any earlier listener, so only one runs at a time.
        userLevelJob?.cancel()
        userLevelJob = viewModelScope.launch { UserLevelListener(exchange, this@QuotationVM)(this) }
    }

    fun applyRowInfos(list: List<QuotationRowInfo>) {
        // For the related-stock row, copies in the content of the matching row already in the
        // flow, if there is one; every other row is taken from the new list. Example: old related
        // content A and new related content empty gives A. Rows missing from the new list are
        // dropped.
        rowInfosFlow.update { old ->
            list.map { item ->
                if (item.derRes == com.app.base.R.string.quotation_relateStock) {
                    old.firstOrNull { it.derRes == item.derRes }?.let { item.copy(content = it.content) } ?: item
                } else item
            }
        }
    }

    fun applyRealtimeState(bean: RealtimeHKBean) {
        realtime.value = true
        // Once sendTime is set it is kept, so only the first call stamps the current time. The
        // state comes from bean.state through RealTimeState.forType.
        tradeStateSource.update {
            RealTimeStateBean(
                RealTimeState.forType(bean.state), it.sendTime ?: System.currentTimeMillis(),
                bean.exchangeBean, bean.t, null, false
            )
        }
    }

    fun applyUserLevel(userLevel: UserLevel) {
        // Works on a copy so the flow receives a new object; update then sets it regardless of the
        // current value.
        val newValue = propertiesWrapFlow.value.copy()
        // Removes every user-level entry and appends exactly one: Lv1 or Lv2 for those levels,
        // Delay for any other. Example: [A, Lv1] with Lv2 becomes [A, Lv2].
        newValue.propertiesType =
            newValue.propertiesType.filter { !PropertiesType.userLevels.contains(it) }.toMutableList().apply {
                when (userLevel) {
                    UserLevel.Lv1 -> add(PropertiesType.Lv1)
                    UserLevel.Lv2 -> add(PropertiesType.Lv2)
                    else -> add(PropertiesType.Delay)
                }
            }
        newValue.userLevel = userLevel
        propertiesWrapFlow.update { newValue }
    }

    fun applyPropertiesFilter(content: String?) {
        val newValue = propertiesWrapFlow.value.copy()
        // Null content yields no parts, which leaves only the user-level entries and a null market
        // type.
        val showTypeList: List<String>? = content?.split("@")
        var showMarketType: PropertiesMarketType? = null
        // The user-level entries stay in front. The '@' parts are then walked from last to first,
        // and each recognised one is appended, so added types appear in reverse input order.
        // Unrecognised parts are skipped.
        newValue.propertiesType = newValue.propertiesType.filter {
            PropertiesType.userLevels.contains(it)
        }.toMutableList().apply {
            showTypeList?.reversed()?.forEach { text ->
                PropertiesType.obtainShowType(text)?.let(::add)
                // Because the walk is reversed and a later hit overwrites, the first recognised
                // market type in the original string wins. Example: with P@Q the walk sees Q, then
                // P, and keeps P.
                showMarketType = PropertiesMarketType.obtainShowType(text) ?: showMarketType
            }
        }
        newValue.symbolType = currentSymbolTypeFlow.value
        newValue.propertiesMarketType = showMarketType
        propertiesWrapFlow.update { newValue }
    }

    /**
     * AppSetting.stockColor swaps each pair. BEAR is pink when it is true and teal when false, and
     * BULL is the reverse. RBULL/RBEAR pair lightGreen with coral, and UBULL/UBEAR pair green with
     * red, in the same way. Any other string, including an empty one, gives gray.
     */
    fun getDirectionColor(tradingDirection: String): Color = when (tradingDirection) {
        "BEAR" -> if (AppSetting.stockColor.value) pink else teal
        "BULL" -> if (AppSetting.stockColor.value) teal else pink
        "RBULL" -> if (AppSetting.stockColor.value) lightGreen else coral
        "RBEAR" -> if (AppSetting.stockColor.value) coral else lightGreen
        "UBULL" -> if (AppSetting.stockColor.value) green else red
        "UBEAR" -> if (AppSetting.stockColor.value) red else green
        else -> Color.Gray
    }

    override fun onCleared() {
        // Sends the socket unsubscribes, which cancelling viewModelScope does not do, then stops
        // the fund-flow poll.
        cancelSubscribe()
        fundDistributionJob?.cancel()
        super.onCleared()
    }
}

/** The fund-flow state under the names the polling loop uses. */
val MutableState<FundDistributionUiState>.state: FundDistributionUiState
    get() = value
