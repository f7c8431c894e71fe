/*
 * Holds the state of a US option quote page: the chosen option, its quote rows, order book,
 * prices, trading state, related stock and the fund distribution settings. initVm drops the
 * current option and starts loading the new detail, and every change of _currentOption makes a
 * collector cancel the old socket subscriptions, wait 300 ms and subscribe for the new one. While
 * subscribed, snapshotFlow watchers copy the socket's per-symbol snapshot, order book and market
 * state into rowInfosFlow, bidAskFlow and the trade state. A one-second ticker advances the trade
 * state's sendTime between server updates, and socket reconnects trigger a fresh subscribe.
 */
package com.app.trade.quotation.vm

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.UsOptionMarketBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.PropertiesMarketType
import com.app.base.bean.type.PropertiesType
import com.app.base.bean.type.RealTimeState
import com.app.base.bean.type.SymbolType
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.OptionBean
import com.app.trade.bean.PriceBean
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.trade.bean.QuotationRowInfo
import com.app.trade.bean.toBidAsk
import com.app.trade.bean.toRowInfos
import com.app.trade.bean.RealTimeStateBean
import com.app.trade.quotation.state.FundDistributionEventAction
import com.app.trade.quotation.state.FundDistributionState
import com.app.ui.AppSetting
import com.app.ui.theme.coral
import com.app.ui.theme.green
import com.app.ui.theme.lightGreen
import com.app.ui.theme.pink
import com.app.ui.theme.red
import com.app.ui.theme.teal
import java.math.BigDecimal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.app.trade.quotation.state.UsOptionUiState

class UsOptionVM : ViewModel() {
    // 清理任务
    private var clearJob: Job? = null
    private var fundDistributionstateJob: Job? = null

    // 实时
    private var realtimeJob: Job? = null

    // 当前期权
    private val _currentOption = MutableStateFlow<OptionBean?>(null)

    /**
     * Quote rows of the option; incoming snapshots only replace rows already here, and only once
     * the list holds at least 6 rows.
     */
    val rowInfosFlow = MutableStateFlow<List<QuotationRowInfo>>(emptyList())

    // 获取PropertiesWrap
    val propertiesWrapFlow = MutableStateFlow(PropertiesTypeWrapBean())

    // 盘口
    val bidAskFlow = MutableStateFlow(BidAskBean())

    // 昨收价
    val prePriceFlow = MutableStateFlow(BigDecimal.ZERO)

    // 当前价
    val currentPriceFlow = MutableStateFlow(PriceBean())

    /**
     * Written by updateTradeState and by the one-second ticker; readers get it through
     * currentTradeStateFlow.
     */
    private val _currentTradeStateFlow = MutableStateFlow(RealTimeStateBean())

    // 期权对应的正股
    val relateStock = MutableStateFlow<Stock?>(null)

    // 期权当前交易状态 开盘/盘前/盘后
    val currentTradeStateFlow = _currentTradeStateFlow.stateIn(
        viewModelScope, SharingStarted.Eagerly, RealTimeStateBean()
    )
    /**
     * Read-only view; cancelSub and updateTradeState read its value, so it must be set before
     * subscribing.
     */
    val currentOption = _currentOption.asStateFlow()

    /**
     * Routes the time choice and dialog toggle from the fund distribution UI back to
     * setFundDistributionTime and setFundDistributionVisible.
     */
    private val fundDistributionEventAction = FundDistributionEventAction(chooseTime = {
        setFundDistributionTime(it)
    }, showDialog = {
        setFundDistributionVisible(it)
    })
    val fundDistributionstate: FundDistributionState = FundDistributionState(
        eventAction = fundDistributionEventAction
    )

    init {
        viewModelScope.launch {
            // Runs on the initial null too; StateFlow conflates, so options set while a reSub is
            // still in its delay collapse into the latest one.
            _currentOption.collect { reSub() }
        }

        // 定时刷新 1s刷新一次
        viewModelScope.launch {
            // Uses the real elapsed time rather than a flat 1000, so a late wake-up still adds the
            // full gap: a 1003 ms gap turns sendTime 5000 into 6003.
            var lastTime = System.currentTimeMillis()
            while (isActive) {
                delay(1000)
                val now = System.currentTimeMillis()
                launch {
                    _currentTradeStateFlow.update {
                        // A null sendTime stays null until updateTradeState sets one from the
                        // server.
                        it.copy(sendTime = it.sendTime?.plus(now - lastTime))
                    }
                }
                lastTime = now
            }
        }

        viewModelScope.launch {
            // A burst of reconnect events leads to a single sub() one second after the last; if
            // quoteSocket is null nothing is collected.
            SocketManage.quoteSocket?.reconnectFlow?.debounce(1000)?.collect { sub() }
        }
    }

    /**
     * Unsubscribes the option still in _currentOption.value, then subscribes again after a 300 ms
     * pause.
     */
    private suspend fun reSub() {
        cancelSub()
        delay(300)
        sub()
    }

    /**
     * Every watcher below is launched in realtimeJob, so cancelling that job stops all of them
     * together.
     */
    private fun sub() {
        realtimeJob?.cancel()
        realtimeJob = viewModelScope.launch {
            // The user level is collected on every subscribe, even with no current option, so
            // propertiesWrapFlow follows level changes.
            LocalUserUtils.getLevel(Exchange.USOption).onEach {
                updateUserLevel(it)
            }.launchIn(this)

            // 订阅实时数据
            _currentOption.value?.let { value ->
                // 期权快照
                SocketManage.subscribe(
                    SubscribeType.USOptionSnapshot(value, listOf(value.symbol ?: ""))
                )
                // 期权盘口
                val subscribeCode = OptionSubscribeCode(value)
                // Order book subscription uses the code built by OptionSubscribeCode; the
                // unsubscribe in cancelSub builds the same type the same way.
                SocketManage.subscribe(SubscribeType.USOrder(subscribeCode, listOf(value.symbol ?: "")))
                // 期权行情
                SocketManage.subscribe(
                    SubscribeType.UsOptionMarket(
                        value, listOf(value.iSymbolId), mapOf("type" to (value.type ?: ""))
                    )
                )

                // snapshotFlow re-runs its block when Compose snapshot state read in it changes
                // and emits only distinct values; a missing entry yields null and is skipped.
                snapshotFlow { SocketManage.optionChainSnapshots[value.symbol ?: ""] }.onEach { snapshot ->
                    snapshot?.let { mergeRowInfos(it.toRowInfos()) }
                }.launchIn(this)
                snapshotFlow { SocketManage.optionChainOrders[value.symbol ?: ""] }.onEach { order ->
                    order?.let { bidAskFlow.value = it.toBidAsk() }
                }.launchIn(this)
                // Market state is keyed by exchange, not by symbol, so every US option shares this
                // entry.
                snapshotFlow { SocketManage.optionMarkets[Exchange.USOption.type] }.onEach { market ->
                    market?.let { updateTradeState(it) }
                }.launchIn(this)
            }
        }
    }

    /**
     * Must run while _currentOption still holds the old option; with null only realtimeJob is
     * cancelled.
     */
    private fun cancelSub() {
        _currentOption.value?.let {
            SocketManage.unsubscribe(
                SubscribeType.USOptionSnapshot(it, listOf(it.symbol ?: ""))
            )
            val subscribeCode = OptionSubscribeCode(it)
            SocketManage.unsubscribe(SubscribeType.USOrder(subscribeCode, listOf(it.symbol ?: "")))
            SocketManage.unsubscribe(SubscribeType.UsOptionMarket(it, listOf(it.iSymbolId)))
        }
        realtimeJob?.cancel()
    }

    /**
     * The stockColor setting swaps each pair: with it on, "BULL" gives teal and "BEAR" pink, with
     * it off the reverse; any other text gives gray.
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

    /**
     * Keeps the current order and size: with rows A to F and incoming [B2] matching B by derRes,
     * the result is A, B2, C, D, E, F; incoming rows with no match are dropped.
     */
    private fun mergeRowInfos(list: List<QuotationRowInfo>) {
        rowInfosFlow.update {
            // 小于6个说明列表不全，会接口请求基础列表信息，此时不进行合并操作
            if (it.size < 6) return@update it
            it.map { item -> list.firstOrNull { subItem -> subItem.derRes == item.derRes } ?: item }
        }
    }

    /**
     * Removes every user-level marker and adds exactly one: Lv1, Lv2, or Delay for any other
     * level.
     */
    private fun updateUserLevel(userLevel: UserLevel) {
        val newValue = propertiesWrapFlow.value.copy()
        newValue.propertiesType =
            newValue.propertiesType.filter { !PropertiesType.userLevels.contains(it) }.toMutableList().apply {
                when (userLevel) {
                    UserLevel.Lv1 -> add(PropertiesType.Lv1)
                    UserLevel.Lv2 -> add(PropertiesType.Lv2)
                    else -> add(PropertiesType.Delay)
                }
            }
        newValue.userLevel = userLevel
        // Replaces the whole value so collectors receive the new object.
        propertiesWrapFlow.update {
            newValue
        }
    }

    // 清理数据
    private fun clearData() {
        // Only one waiter at a time; a new initVm drops the previous one.
        clearJob?.cancel()
        clearJob = viewModelScope.launch {
            // Waits for a clear event of the US option market and reloads the detail once;
            // take(1) ends the job after the first match.
            SocketManage.clearMap.filter {
                it.containsKey(Exchange.USOption)
            }.take(1).distinctUntilChanged().collect {
                _currentOption.value?.symbol?.let { symbol -> obtainDetail(symbol) }
            }
        }
    }

    /**
     * Segments are split on "@"; "a@b" adds the type of b before that of a, and null content
     * leaves only the user-level markers with no market type.
     */
    fun applyPropertiesFilter(content: String?) {
        val newValue = propertiesWrapFlow.value.copy()
        val showTypeList: List<String>? = content?.split("@")
        var showMarketType: PropertiesMarketType? = null
        newValue.propertiesType = newValue.propertiesType.filter {
            PropertiesType.userLevels.contains(it)
        }.toMutableList().apply {
            // The list is walked in reverse, so the market type kept is the first one found from
            // the first segment; a segment with no market type keeps it.
            showTypeList?.reversed()?.forEach { text ->
                PropertiesType.obtainShowType(text)?.let(::add)
                showMarketType = PropertiesMarketType.obtainShowType(text) ?: showMarketType
            }
        }
        // The symbol type is set to OPTION on every call.
        newValue.symbolType = SymbolType.OPTION
        newValue.propertiesMarketType = showMarketType
        propertiesWrapFlow.update { newValue }
    }

    /**
     * A null id clears the related stock; otherwise a missing exchange is passed on as an empty
     * string.
     */
    fun handleRelateStock(id: String?, exchange: String?) {
        val stockDao = ChiefDateBase.getDatabase().stockDao
        if (id != null) {
            viewModelScope.launch {
                updateRelateStock(stockDao, exchange.orEmpty(), id, this@UsOptionVM)
            }
        } else {
            relateStock.update { null }
        }
    }

    /**
     * Bridge members below give other code in the module the private state and steps of this
     * class.
     */
    fun initWithSymbol(symbol: String) = initVm(symbol)

    val currentTradeState get() = currentTradeStateFlow

    internal val currentOptionFlow get() = _currentOption

    internal val tradeStateFlow get() = _currentTradeStateFlow

    internal fun bridgeUpdateTradeState(bean: UsOptionMarketBean) = updateTradeState(bean)

    internal suspend fun bridgeResubscribe() = reSub()

    internal fun bridgeSubscribeRealtime() = sub()

    /**
     * A null level leaves the properties unchanged.
     */
    internal fun bridgeUpdateUserLevel(level: UserLevel?) {
        level?.let { updateUserLevel(it) }
    }

    internal fun bridgeObtainDetail(symbol: String) = obtainDetail(symbol)

    internal fun bridgeMergeRowInfos(list: List<QuotationRowInfo>) = mergeRowInfos(list)

    /**
     * cancelSub comes first because it reads the old option; clearing the option then makes the
     * collector run reSub, and clearData waits for a later market clear.
     */
    fun initVm(symbol: String) {
        cancelSub()
        _currentOption.update {
            null
        }
        viewModelScope.launch {
            obtainDetail(symbol)
        }
        clearData()
    }

    // 获取详情
    fun obtainDetail(symbol: String) {
        viewModelScope.launch {
            loadDetail(symbol, this@UsOptionVM)
        }
        viewModelScope.launch {
            loadBidAsk(symbol, this@UsOptionVM)
        }
    }

    // 设置资金分布显示设置
    fun setFundDistributionVisible(show: Boolean) {
        fundDistributionstate.uiState.showTips.value = show
    }

    /**
     * The held sendTime is kept unless it is null or the server's is more than 3 s ahead: held
     * 10000 with server 12000 keeps 10000, with server 14000 takes 14000.
     */
    fun updateTradeState(bean: UsOptionMarketBean) {
        _currentTradeStateFlow.update {
            RealTimeStateBean(
                RealTimeState.forType(bean.state), if (it.sendTime == null) bean.sendTime else if (bean.sendTime - it.sendTime!! > 3 * 1000) {
                    bean.sendTime
                } else {
                    it.sendTime
                }, Exchange.USOption, bean.time, currentOption.value?.optionClass, false
            )
        }
    }

    /**
     * Unsubscribes from the socket; the coroutines end with viewModelScope.
     */
    override fun onCleared() {
        cancelSub()
        super.onCleared()
    }

    // 设置资金分析时间
    fun setFundDistributionTime(time: Int) {
        fundDistributionstate.uiState.days.value = time
    }

    /** The option page's states under the names the loaders read (uiState.fundDistributionState). */
    val uiState get() = UsOptionUiState(fundDistributionstate.uiState)
}
