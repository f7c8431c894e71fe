/*
 * Drives a chart screen for HK and US stocks and US options. It keeps all chart settings and data
 * lists in one ChartState, restores those settings from UserSetInfo, and loads K-lines, pre-close
 * prices, trade ticks, the trade distribution and order marks through the repositories. It also
 * merges socket pushes into the loaded bars. The UI reaches it only through the ChartEventAction
 * lambdas wired into state. initialize reads the exchange, symbol, index flag and trading session
 * already in state, so these must be set before it runs. Loaders launch in viewModelScope, and the
 * K-line, trade, dialog-trade and pre-close loads keep their Job so that a new call cancels a
 * running one.
 */
package com.app.chart.vm

import kline.KLineSelectorItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.TimePeriod
import com.app.base.bean.showEx
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.bus.Bus
import com.app.base.interfaces.IKLine
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.compose.toFilledKLineOrder as filledHistoryToOrderEntity
import com.app.chart.compose.toKLineOrder as orderListToOrderEntity
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.ChartHeight
import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator
import com.app.chart.model.isOverlay
import com.app.chart.model.toCode
import com.app.chart.set.UserSetInfo
import com.app.chart.state.ChartEventAction
import com.app.chart.state.ChartState
import com.app.chart.state.ChartUIState
import com.app.chart.util.formatAbbreviatedValue
import com.app.chart.util.formatFixedDecimals
import com.app.net.repository.OptionRepository
import com.app.net.repository.QuoteRepository
import com.app.net.repository.TradeRepository
import com.app.socket.SocketManage
import com.app.ui.LoadState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 图表UI状态层ViewModel
 *
 * 职责：
 * 1. 管理图表UI状态（指标、时间周期、K线类型等）
 * 2. 管理K线数据
 * 3. 处理Socket实时数据推送
 * 4. 管理交易记录、成交分布等实时数据
 * 5. 处理图表交互事件
 */
class ChartUIVM : ViewModel() {
    // 图表事件回调
    private val eventAction: ChartEventAction = ChartEventAction(
        { requestKline(false) },
        { requestKline(true) },
        { list, indicator -> setIndicators(list, indicator) },
        { setTimePeriod(it) },
        { setAnnotations(it) },
        { hideAnnotations() },
        { setChartType(it) },
        { setAdjustMethod(it) },
        { setShowPanel(it) },
        { toggleSettingV() },
        { toggleTradeDistribution() },
        { loadTrades() },
        { loadTradeDistribution() },
        { updateRecord() },
        { toggleVolume() },
        { updateDialogRecord() },
        { loadTradeDialog() },
        { setTradingSession(it) },
        { showDialog() },
        { index, item -> selectEntity(index, item) },
        { onKlineUpdate(it) },
        { loadHistoryOrders() },
        { toggleSettingZ() },
        { toggleSettingA() },
        { loadTodayOrders() },
        { setChartHeight(it) }
    )

    // 状态对象
    val state: ChartState = ChartState(ChartUIState(), eventAction)
    /**
     * Formatter shared by loadTodayOrders and loadHistoryOrders. Both set its zone to
     * Asia/Hong_Kong before use, and loadHistoryOrders turns the first and last bar times into
     * yyyyMMdd strings with it for the filled-history request.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    /**
     * Job of the latest K-line request, shared by loadStockKline and loadUsOptionKline. Each of
     * them cancels it while it is active before launching a new request, so a slower earlier reply
     * does not overwrite the bars of a newer period or session.
     */
    var getKline: Job? = null
    /**
     * Job of the running loadTrades request; loadTrades cancels it when active before starting
     * another page request.
     */
    var getTrade: Job? = null
    /**
     * Job of the running loadTradeDialog request; it is cancelled the same way before a new dialog
     * page is requested.
     */
    private var getTradeDialog: Job? = null
    /**
     * Job of the running loadPriceData request. It is cancelled before a new one starts, so the
     * preClose written last belongs to the newest period or session.
     */
    private var getPreclose: Job? = null

    /**
     * Subscribes once, for the ViewModel's lifetime, to the "refreshOrder" bus event. Each event
     * reloads both order lists.
     */
    init {
        viewModelScope.launch {
            // 订阅订单刷新事件
            Bus.get("refreshOrder").observe(this) {
                // Both loaders return at once while no account is set or klineData is empty, so an
                // event that arrives before the first K-line load changes nothing.
                loadTodayOrders()
                loadHistoryOrders()
            }
        }
    }

    /**
     * 初始化ViewModel
     * 负责所有状态的初始化和数据加载
     */
    fun initialize() {
        // 1. 初始化分页配置
        state.chartUiState.tradeState.paging.setPageSize(100)
        // The chart tick list and the dialog tick list each ask the server for 100 rows per page.
        // The loaders pass paging.pageSize straight into the requests.
        state.chartUiState.tradeStateDialog.paging.setPageSize(100)

        // 2. 初始化图表配置列表
        state.chartUiState.chiefChartTypes.value = listOf(
            ChiefChartType.Candles,
            ChiefChartType.HollowCandles,
            ChiefChartType.Line,
            ChiefChartType.Bars,
            ChiefChartType.Area
        )

        // 3. 初始化复权方式列表
        state.chartUiState.chartAdjustMethods.value = listOf(
            ChartAdjustMethod.Forward,
            ChartAdjustMethod.Backward,
            ChartAdjustMethod.None
        )

        // 4. 初始化图表高度列表
        state.chartUiState.chartHeights.value = listOf(
            ChartHeight.Small,
            ChartHeight.Normal,
            ChartHeight.Medium,
            ChartHeight.Large,
            ChartHeight.Xlarge
        )

        // 5. 从用户设置恢复状态
        val userSettings = UserSetInfo

        // 恢复价格跟随显示状态
        state.chartUiState.showPrice.value = userSettings.showPrice

        // 恢复买卖点显示状态
        state.chartUiState.showSellBuyPoint.value = userSettings.showBuySellPoint

        // 恢复图表高度
        state.chartUiState.chartHeight.value = userSettings.chooseHeightEnum

        // 恢复时间周期
        state.chartUiState.timePeriod.value = if (state.chartUiState.stockState.exchange.value == Exchange.USOption) {
            // US options keep their own stored period, apart from stocks. Either falls back to the
            // intraday chart when nothing has been saved.
            userSettings.timePeriodUsPeriod ?: TimePeriod.DayTime
        } else {
            userSettings.timePeriodPeriod ?: TimePeriod.DayTime
        }

        // 恢复指标配置
        if (state.chartUiState.timePeriod.value != TimePeriod.DayTime && state.chartUiState.timePeriod.value != TimePeriod.Day5Time) {
            // Saved indicators are split by isOverlay. Non-overlay ones fill the sub-chart list,
            // and the first overlay becomes the main-chart indicator. If none is an overlay,
            // chiefIndicatorMain keeps whatever value it already had.
            state.chartUiState.chiefIndicatorsSub.value = UserSetInfo.indicators
                .filter { !it.isOverlay() }
            // The index [0] is only reached after any() has found at least one overlay, so it
            // cannot run on an empty filtered list.
            if (UserSetInfo.indicators.any { it.isOverlay() }) {
                state.chartUiState.chiefIndicatorMain.value =
                    UserSetInfo.indicators.filter { it.isOverlay() }[0]
            }
        } else {
            state.chartUiState.chiefIndicatorsSub.value =
                UserSetInfo.dayTimeIndicators.filter { !it.isOverlay() }
            // On the intraday and five-day periods, the only main indicator restored is VWAP, and
            // only if it is in the saved intraday list.
            if (UserSetInfo.dayTimeIndicators.contains(ChiefIndicator.VWAP)) {
                state.chartUiState.chiefIndicatorMain.value = ChiefIndicator.VWAP
            }
        }
        // 恢复图表类型
        state.chartUiState.chartType.value = userSettings.chartTypeEnum

        // 恢复分时数据量（港股）
        if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
            if (state.chartUiState.isGreyMkt.value) {
                // HK intraday bar count: 135 for the grey market, otherwise 331. loadStockKline
                // later requests this count plus one for the intraday chart.
                state.chartUiState.dayTimeSize.value = 135
            } else {
                state.chartUiState.dayTimeSize.value = 331
            }
        }

        // 恢复分时数据量（美股）
        if (state.chartUiState.stockState.exchange.value == Exchange.US && !state.chartUiState.isIndex.value) {
            // US stocks size the intraday chart by the trading session already in state: 960 for
            // all sessions, 390 regular, 240 after-hours, 330 pre-market. US indices always use
            // 390.
            when (state.chartUiState.tradingSession.value) {
                TradingSessionType.AllTime -> state.chartUiState.dayTimeSize.value = 960
                TradingSessionType.IntraDay -> state.chartUiState.dayTimeSize.value = 390
                TradingSessionType.TradingAfter -> state.chartUiState.dayTimeSize.value = 240
                TradingSessionType.TradingBefore -> state.chartUiState.dayTimeSize.value = 330
            }
        } else if (state.chartUiState.stockState.exchange.value == Exchange.US && state.chartUiState.isIndex.value) {
            state.chartUiState.dayTimeSize.value = 390
        }
        if (state.chartUiState.stockState.exchange.value == Exchange.USOption) {
            // For US options the size is set only when the symbol equals one of three fixed
            // strings. Any other symbol keeps the size it had before.
            when (state.chartUiState.stockState.symbol.value) {
                "CLASS1" -> state.chartUiState.dayTimeSize.value = 405
                "CLASS2" -> state.chartUiState.dayTimeSize.value = 405
                "CLASS3" -> state.chartUiState.dayTimeSize.value = 390
            }
        }

        // 重置复权方式
        state.chartUiState.chartAdjustMethod.value = ChartAdjustMethod.None

        // 恢复最新成交显示状态
        state.chartUiState.showDeal.value = userSettings.showDealList

        // 6. 加载数据
        loadPriceData()      // 加载收盘价
        // All three loads launch their own coroutines, so their results can arrive in any order.
        // The K-line result does not wait for preClose.
        requestKline(false)  // 请求K线数据
        loadTrades()         // 加载交易记录

        // Watches reconnects of the socket registered under the first tag in SocketManage.tags.
        // This coroutine suspends in collect until viewModelScope is cancelled.
        viewModelScope.launch {
            // Only the socket under the first tag is watched. Each reconnect reloads the pre-close,
            // and the newest K-lines and trades are spliced in, so bars missed while offline are filled in.
            val socket = SocketManage.socketMap[SocketManage.tags[0]]

            // If there is no socket under that tag, or it has no reconnectFlow, the coroutine ends
            // here without watching anything.
            socket?.reconnectFlow?.collect {
                loadPriceData()      // 加载收盘价
                // A new SymbolCollector is built for every reconnect event. It is given this
                // ViewModel and the event value.
                SymbolCollector(this@ChartUIVM).emit(it)
            }
        }
    }

    /**
     * Loads the order lists marked on the chart.
     */
    fun requestData() {
        // Both loaders quietly do nothing until an account is set and K-lines are loaded, so
        // calling this early has no effect.
        loadTodayOrders()
        loadHistoryOrders()
    }

    /**
     * 初始化交易时段类型
     * 根据记录的首次进入时间判断当前时段类型
     */
    fun initTradingSession() {
        // For US stocks the stored session is reused only if it was recorded on the same day and
        // in the same session type as now. Otherwise the session is reset. For example, a session
        // saved during pre-market and reopened during regular hours is reset to the current
        // session type. A firstInSession of 0 means nothing was recorded and always leads to a
        // reset.
        if (state.chartUiState.stockState.exchange.value == Exchange.US) {
            if (UserSetInfo.firstInSession == 0L || !isSameDay(UserSetInfo.firstInSession) ||
                sessionTypeAt(UserSetInfo.firstInSession) != currentSessionType()
            ) {
                // 重置为当前时段类型
                state.chartUiState.tradingSession.value = currentSessionType()
                // The reset is persisted and the first-entry time is renewed, so later openings in
                // the same day and session keep the user's choice.
                UserSetInfo.tradingSessionType = currentSessionType()
                UserSetInfo.resetFirstInSession()
            } else {
                // 恢复上次使用的时段类型
                state.chartUiState.tradingSession.value = UserSetInfo.tradingSessionType ?: TradingSessionType.IntraDay
            }
        } else {
            // Other exchanges do not check the time; they restore the saved session, or IntraDay
            // when none is stored.
            state.chartUiState.tradingSession.value = UserSetInfo.tradingSessionType ?: TradingSessionType.IntraDay
        }
    }

    /**
     * 选择K线实体
     * @param index 选中的K线索引
     * @param it 选中K线的展示信息
     */
    fun selectEntity(index: Int, it: KLineSelectorItem?) {
        // Stores the crosshair index and the selector item, adjusting the item for the current
        // period. The item is changed in place before it is published.
        state.chartUiState.selectIndex.value = index
        if ((state.chartUiState.timePeriod.value == TimePeriod.DayTime ||
                    state.chartUiState.timePeriod.value == TimePeriod.Day5Time) && it != null
        ) {
            // Intraday selector items show the current preClose in place of the previous bar's
            // close.
            it.preClose = state.chartUiState.preClose.value.toString()
        }
        if ((state.chartUiState.timePeriod.value == TimePeriod.D1_2 ||
                    state.chartUiState.timePeriod.value == TimePeriod.M1_2 ||
                    state.chartUiState.timePeriod.value == TimePeriod.W1_2 ||
                    state.chartUiState.timePeriod.value == TimePeriod.Y1_2) && it != null
        ) {
            // On day, week, month and year periods, the last five characters are cut from the date
            // text. For a text shaped like yyyy/MM/dd HH:mm, this drops the HH:mm part. A null
            // date text stays null.
            it.dateText = it.dateText?.substring(0, it.dateText?.length?.minus(5) ?: 0)
        }

        // A null item is stored as-is, which clears the selector display.
        state.chartUiState.kLineSelectorEntity.value = it
    }

    /**
     * 请求K线数据
     * 根据交易所类型和市场类型分发到不同的数据请求
     * @param more 是否加载更多历史数据
     */
    fun requestKline(more: Boolean) {
        // 如果没有代码，不执行请求
        if (state.chartUiState.stockState.symbolCode.value.isNullOrBlank()) {
            // A blank symbol code stops the request before the existing K-lines are cleared.
            return
        }
        // Exchanges other than HK, US and USOption fall into the empty branch, so no K-line
        // request is sent for them.
        when (state.chartUiState.stockState.exchange.value) {
            Exchange.HK, Exchange.US -> loadStockKline(more)
            Exchange.USOption -> loadUsOptionKline(more)
            else -> {}
        }
    }

    fun hideAnnotations() {
        // Only closes the period dialog; the list set by setAnnotations stays in state.
        state.chartUiState.showDialogtimePeriod.value = false
    }

    /**
     * 处理K线数据更新
     * 当收到Socket推送的K线数据时调用
     * @param entity K线数据
     */
    fun onKlineUpdate(entity: IKLine) {
        // Filters socket K-line pushes before merging them. On the US intraday chart, a push is
        // kept when its session code matches the selected session, or always when all sessions are
        // selected. Other US periods keep only regular-session pushes. HK and US-option pushes are
        // always merged, and pushes for any other exchange are dropped.
        if (state.chartUiState.stockState.exchange.value == Exchange.US) {
            if (state.chartUiState.timePeriod.value == TimePeriod.DayTime) {
                if (entity.ts == state.chartUiState.tradingSession.value.sessionCode ||
                    state.chartUiState.tradingSession.value == TradingSessionType.AllTime
                ) {
                    mergeKlineEntity(entity)
                }
            } else if (entity.ts == TradingSessionType.IntraDay.sessionCode) {
                mergeKlineEntity(entity)
            }
        }
        if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
            mergeKlineEntity(entity)
        }
        if (state.chartUiState.stockState.exchange.value == Exchange.USOption) {
            mergeKlineEntity(entity)
        }
    }

    /**
     * Loads the account's order list for the current exchange and keeps orders whose numeric
     * status is from 600 to 899. A status that does not parse counts as 0 and is dropped. It runs
     * only when an account exists and K-lines are loaded, so order marks always have bars to
     * attach to.
     */
    fun loadTodayOrders() {
        // 设置日期格式化器和时区
        dateFormat.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
        // 检查账户状态和数据
        if (state.chartUiState.account.value != null && state.chartUiState.klineData.value.isNotEmpty()) {
            // The account is read again inside the coroutine with !!. The check above runs before
            // launch, not inside it.
            viewModelScope.launch {
                // 获取账户信息
                val account = state.chartUiState.account.value!!
                // 获取订单列表
                TradeRepository.getOrdersList(
                    account.accountId,
                    account.accountType,
                    state.chartUiState.stockState.exchange.value!!
                ).onSuccess {
                    // 过滤 600..<900 范围内的订单
                    state.chartUiState.todayOrderList.value = it.filter {
                        (it.status.toIntOrNull() ?: 0) in 600..<900
                    }.map {
                        // Each kept order is turned into a chart order entity through the
                        // toKLineOrder conversion imported under another name.
                        it.orderListToOrderEntity()
                    }
                }
            }
        }
    }

    /**
     * Requests filled orders between the first and last loaded bar, as Hong Kong calendar dates.
     * The loaders prepend older bars and mergeKlineEntity appends newer ones, which keeps
     * klineData in ascending time, so first() gives the start of the range and last() gives the
     * end.
     */
    fun loadHistoryOrders() {
        // 设置日期格式化器和时区
        dateFormat.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
        // 检查账户状态和数据
        if (state.chartUiState.account.value != null && state.chartUiState.klineData.value.isNotEmpty()) {
            viewModelScope.launch {
                // 获取账户信息
                val account = state.chartUiState.account.value!!
                // 获取订单历史
                TradeRepository.orderFilledHistory(
                    account.accountId,
                    account.accountType,
                    dateFormat.format(state.chartUiState.klineData.value.first().time),
                    dateFormat.format(state.chartUiState.klineData.value.last().time)
                ).onSuccess {
                    // 转换并更新订单列表
                    state.chartUiState.historyListOrder.value = it.map {
                        // Each filled record is converted through the imported toFilledKLineOrder
                        // and replaces historyListOrder as a whole.
                        it.filledHistoryToOrderEntity()
                    }
                }
            }
        }
    }

    /**
     * 合并待处理的成交记录，去重后按时间倒序排列
     */
    fun updateRecord() {
        // Puts pending ticks in front of the loaded ones, then removes duplicates by tradeId, or
        // by time when tradeId is empty. distinctBy keeps the first occurrence, so a pending tick
        // wins over an older copy with the same key. Example: records [B(id2,t20), A(id1,t10)] and
        // pending [C(id3,t30), B'(id2,t20)] combine to [C, B', B, A], become [C, B', A] after
        // distinctBy, and stay [C, B', A] after sorting newest first.
        state.chartUiState.tradeState.paging.records.addAll(
            0,
            state.chartUiState.tradeState.pending
        )
        val tem = state.chartUiState.tradeState.paging.records.distinctBy {
            if (it.tradeId != "") {
                it.tradeId
            } else {
                it.time
            }
        }.sortedByDescending { it.time }
        // The list is cleared and refilled in place, not replaced, so anything holding
        // paging.records sees the merged content.
        state.chartUiState.tradeState.paging.records.clear()
        state.chartUiState.tradeState.paging.records.addAll(tem)
        // Pending ticks are cleared after merging so that the next call does not insert them
        // again.
        state.chartUiState.tradeState.pending.clear()
    }

    fun updateDialogRecord() {
        // This works on tradeStateDialog, in the same way updateRecord works on tradeState.
        state.chartUiState.tradeStateDialog.paging.records.addAll(
            0,
            state.chartUiState.tradeStateDialog.pending
        )
        val tem = state.chartUiState.tradeStateDialog.paging.records.distinctBy {
            if (it.tradeId != "") {
                it.tradeId
            } else {
                it.time
            }
        }.sortedByDescending { it.time }
        state.chartUiState.tradeStateDialog.paging.records.clear()
        state.chartUiState.tradeStateDialog.paging.records.addAll(tem)
        // As in updateRecord, the dialog's pending ticks are dropped after merging, so each batch
        // is applied once.
        state.chartUiState.tradeStateDialog.pending.clear()
    }

    /**
     * 设置交易时段类型
     * @param item 要应用的交易时段类型
     */
    fun setTradingSession(item: TradingSessionType) {
        // 仅在类型改变时更新
        if (item != state.chartUiState.tradingSession.value) {
            // 1. 加载收盘价
            loadPriceData()
            // 2. 更新用户设置
            UserSetInfo.tradingSessionType = item
            // Nothing happens when the chosen session is already active. Otherwise the choice is
            // persisted and stored before the intraday sizes below, because the when reads the new
            // value from state.
            state.chartUiState.tradingSession.value = item
            // 3. 根据新时段类型更新分时数据量
            if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
                if (state.chartUiState.isGreyMkt.value) {
                    // HK sizes here are 134 for the grey market and 331 otherwise; initialize uses
                    // 135 for the grey market.
                    state.chartUiState.dayTimeSize.value = 134
                } else {
                    state.chartUiState.dayTimeSize.value = 331
                }
            } else if (state.chartUiState.stockState.exchange.value == Exchange.US && !state.chartUiState.isIndex.value) {
                when (state.chartUiState.tradingSession.value) {
                    TradingSessionType.AllTime -> state.chartUiState.dayTimeSize.value = 960
                    TradingSessionType.IntraDay -> state.chartUiState.dayTimeSize.value = 390
                    TradingSessionType.TradingAfter -> state.chartUiState.dayTimeSize.value = 240
                    TradingSessionType.TradingBefore -> state.chartUiState.dayTimeSize.value = 330
                }
            } else if (state.chartUiState.stockState.exchange.value == Exchange.US && state.chartUiState.isIndex.value) {
                state.chartUiState.dayTimeSize.value = 390
            }
            // The K-lines are reloaded with a cleared list, so that the intraday request uses the
            // new size and session code.
            requestKline(false)
        }
    }

    fun setAnnotations(list: List<TimePeriod>) {
        // Opens the period dialog with the given list of periods to offer.
        state.chartUiState.showDialogtimePeriod.value = true
        state.chartUiState.dialogtimePeriod.value = list
    }

    /**
     * 设置复权方式
     * @param ex 要应用的复权方式
     */
    fun setAdjustMethod(ex: ChartAdjustMethod) {
        // 1. 更新复权方式
        state.chartUiState.chartAdjustMethod.value = ex
        // 2. 更新用户设置
        UserSetInfo.setAdjustMethod(ex)
        // 3. 重新请求K线数据
        requestKline(false)
    }

    /**
     * 设置图表时间周期
     * @param timePeriod 要切换的时间周期
     */
    fun setTimePeriod(timePeriod: TimePeriod) {
        // 1. 更新当前时间周期
        state.chartUiState.timePeriod.value = timePeriod
        // 2. 更新用户设置
        if (state.chartUiState.stockState.exchange.value == Exchange.USOption) {
            // US options persist the period in their own field; every other exchange saves it
            // through setTimePeriodBean. initialize reads these two fields back the same way.
            UserSetInfo.timePeriodUsPeriod = timePeriod
        } else {
            UserSetInfo.setTimePeriodBean(timePeriod)
        }
        // 3. 更新副指标列表
        if (state.chartUiState.timePeriod.value != TimePeriod.DayTime &&
            state.chartUiState.timePeriod.value != TimePeriod.Day5Time
        ) {
            // Indicators are re-split with the same rules as in initialize: saved non-overlays
            // become sub-charts, and the first saved overlay, or VWAP on the intraday periods,
            // becomes the main indicator.
            state.chartUiState.chiefIndicatorsSub.value = UserSetInfo.indicators
                .filter { !it.isOverlay() }

            if (UserSetInfo.indicators.any { it.isOverlay() }) {
                state.chartUiState.chiefIndicatorMain.value =
                    UserSetInfo.indicators.filter { it.isOverlay() }[0]
            }
        } else {
            state.chartUiState.chiefIndicatorsSub.value =
                UserSetInfo.dayTimeIndicators.filter { !it.isOverlay() }

            if (UserSetInfo.dayTimeIndicators.contains(ChiefIndicator.VWAP)) {
                state.chartUiState.chiefIndicatorMain.value = ChiefIndicator.VWAP
            }
        }

        // 4. 加载收盘价
        loadPriceData()
        // 5. 重新请求K线数据
        requestKline(false)
    }

    /**
     * 切换成交分布图显示状态
     * 控制是否显示成交量分布指标
     */
    fun toggleTradeDistribution() {
        // 计算新的显示状态
        val shouldShow = !state.chartUiState.showDealBottom.value
        // 更新显示状态
        state.chartUiState.showDealBottom.value = shouldShow

        // Turning the panel on requests a fresh distribution. Turning it off empties the dialog
        // tick list and its cursor, so the next dialog load starts again from the newest page.
        when {
            shouldShow -> {
                // 显示时开始加载数据
                loadTradeDistribution()
            }

            else -> {
                // 隐藏时清空弹窗成交记录
                state.chartUiState.tradeStateDialog.paging.records.clear()
                // A null lastId makes the next US or HK dialog request go out without a cursor.
                state.chartUiState.tradeStateDialog.lastId.value = null
            }
        }
    }

    fun showDialog() {
        // Only raises the flag that shows the trading-session chooser; the session changes later
        // through setTradingSession.
        state.chartUiState.showTradingSession.value = true
    }

    /**
     * 切换最新成交显示状态
     * 控制是否显示最新成交列表
     */
    fun toggleSettingV() {
        // 计算新的显示状态
        val newState = !state.chartUiState.showDeal.value
        // 更新显示状态
        state.chartUiState.showDeal.value = newState
        // 更新用户设置
        UserSetInfo.showDealList = newState
    }

    /**
     * 切换图表类型
     * 在蜡烛图、美国线图、折线图之间切换
     */
    fun setChartType(type: ChiefChartType) {
        // 更新图表类型
        state.chartUiState.chartType.value = type
        // 更新用户设置
        UserSetInfo.chartTypeEnum = type
        // 无需重新请求数据，因为是本地渲染方式改变
    }

    fun setShowPanel(show: Boolean) {
        // Shows or hides the settings panel; nothing is persisted.
        state.chartUiState.showDialogSet.value = show
    }


    /**
     * 切换价格跟随显示状态
     * 控制是否显示价格跟随功能
     */
    fun toggleSettingZ() {
        // 计算新的显示状态
        val newState = !state.chartUiState.showPrice.value
        // 更新显示状态
        state.chartUiState.showPrice.value = newState
        // 更新用户设置
        UserSetInfo.showPrice = newState
    }

    /**
     * 切换买卖点显示状态
     * 控制是否显示K线上的买卖点标记
     */
    fun toggleSettingA() {
        // 计算新的显示状态
        val newState = !state.chartUiState.showSellBuyPoint.value
        // 更新显示状态
        state.chartUiState.showSellBuyPoint.value = newState
        // 更新用户设置
        UserSetInfo.showBuySellPoint = newState
    }

    /**
     * 切换成交量显示状态
     * 控制是否显示成交量指标
     */
    fun toggleVolume() {
        // 计算新的显示状态
        val newState = !state.chartUiState.show.value
        // 更新显示状态
        state.chartUiState.show.value = newState

        // Only turning the volume on reloads the K-lines, from an empty list; turning it off
        // changes the flag alone.
        if (newState) {
            requestKline(false)
        }
    }

    /**
     * 设置副图指标列表
     * @param chiefIndicators  副图指标列表
     * @param maIndicator 主图指标
     */
    fun setIndicators(chiefIndicators: List<ChiefIndicator>, maIndicator: ChiefIndicator?) {
        // 1. 更新主图指标
        state.chartUiState.chiefIndicatorMain.value = maIndicator
        // 2. 更新副图指标列表
        state.chartUiState.chiefIndicatorsSub.value = chiefIndicators
        // 3. 更新用户设置
        if (state.chartUiState.timePeriod.value != TimePeriod.DayTime &&
            state.chartUiState.timePeriod.value != TimePeriod.Day5Time
        ) {
            // Saves the sub-chart list plus the main indicator, but only when the main indicator
            // is an overlay. Example: sub [MACD] with main VWAP is saved as [MACD, VWAP], while a
            // main that is not an overlay is not saved. Intraday and five-day periods use their
            // own saved list.
            UserSetInfo.indicators =
                chiefIndicators + if (maIndicator != null && maIndicator.isOverlay()) listOf(maIndicator) else listOf()
        } else {
            UserSetInfo.dayTimeIndicators =
                chiefIndicators + if (maIndicator != null && maIndicator.isOverlay()) listOf(maIndicator) else listOf()
        }

    }

    /**
     * 设置图表高度
     * @param height 要应用的图表高度
     */
    fun setChartHeight(height: ChartHeight) {
        // 1. 更新图表高度
        state.chartUiState.chartHeight.value = height
        // 2. 更新用户设置
        UserSetInfo.chooseHeightEnum = height
    }

    /**
     * 合并K线实体
     * 将新的K线数据合并到现有数据列表中
     * @param entity 新的K线数据
     */
    fun mergeKlineEntity(entity: IKLine) {
        // Pushes that arrive before any bars are loaded are dropped. For each period, both
        // timestamps are divided by a period-specific divisor and the quotients are subtracted. A
        // result of 0 replaces the last bar, a positive result appends a new bar, and a negative
        // result, an older push, changes nothing.
        if (state.chartUiState.klineData.value.isNotEmpty()) {
            // 获取当前K线列表的最后一个点（用于比较）
            val last = state.chartUiState.klineData.value.last()

            // 根据不同的时间周期计算时间差（用于判断是否是同一K线）
            val keyNumer = when (state.chartUiState.timePeriod.value) {
                // On 1-minute and intraday periods the raw millisecond difference is used, so only
                // a push with exactly the last bar's time replaces it, and any later time appends.
                TimePeriod.Minute1, TimePeriod.DayTime -> entity.time - last.time      // 直接计算毫秒差
                TimePeriod.Minute2 -> entity.time / (1000 * 2L) - last.time / (1000 * 2L)
                TimePeriod.Minute3 -> entity.time / (1000 * 3L) - last.time / (1000 * 3L)
                // Example with divisor 5000: entity.time 10000 and last.time 7000 give 2 - 1 = 1,
                // which appends. A time of 9000 gives 1 - 1 = 0, which replaces the last bar.
                TimePeriod.Minute5, TimePeriod.Day5Time -> entity.time / (1000 * 5L) - last.time / (1000 * 5L)
                TimePeriod.Minute10 -> entity.time / (1000 * 10L) - last.time / (1000 * 10L)
                TimePeriod.Minute15 -> entity.time / (1000 * 15L) - last.time / (1000 * 15L)
                TimePeriod.Minute30 -> entity.time / (1000 * 30L) - last.time / (1000 * 30L)
                TimePeriod.H1_2 -> entity.time / (1000 * 60L) - last.time / (1000 * 60L)
                TimePeriod.H2_2 -> entity.time / (1000 * 60 * 2L) - last.time / (1000 * 60 * 2L)
                TimePeriod.H4_2 -> entity.time / (1000 * 60 * 4L) - last.time / (1000 * 60 * 4L)
                TimePeriod.H6 -> entity.time / (1000 * 60 * 6L) - last.time / (1000 * 60 * 6L)
                TimePeriod.H8 -> entity.time / (1000 * 60 * 8L) - last.time / (1000 * 60 * 8L)
                TimePeriod.H12 -> entity.time / (1000 * 60 * 12L) - last.time / (1000 * 60 * 12L)
                TimePeriod.D1_2 -> entity.time / (1000 * 60 * 24L) - last.time / (1000 * 60 * 24L)
                TimePeriod.W1_2 -> entity.time / (1000 * 60 * 24 * 7L) - last.time / (1000 * 60 * 24 * 7L)
                TimePeriod.M1_2 -> entity.time / (1000 * 60 * 24 * 30L) - last.time / (1000 * 60 * 24 * 30L)
                TimePeriod.Y1_2 -> entity.time / 52560000L - last.time / 52560000L
                // The Empty period always gives 0, so every push replaces the last bar.
                TimePeriod.Empty -> 0L
            }
            // 日期格式：日K及以上只显示日期
            val format = if (state.chartUiState.timePeriod.value != TimePeriod.D1_2 &&
                state.chartUiState.timePeriod.value != TimePeriod.M1_2 &&
                state.chartUiState.timePeriod.value != TimePeriod.W1_2 &&
                state.chartUiState.timePeriod.value != TimePeriod.Y1_2
            ) {
                // Day and longer periods label the selector with a date only; shorter ones add
                // hours and minutes.
                SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH)
            } else {
                SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
            }
            if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
                // The selector label uses Asia/Shanghai for HK, while the day-trimming filters
                // below use Asia/Hong_Kong. Any other exchange is labelled in New York time.
                format.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            } else {
                format.timeZone = TimeZone.getTimeZone("America/New_York")
            }
            // 时间差为0：更新当前K线
            if (keyNumer == 0L) {
                // 替换最后一条K线数据
                val newList = state.chartUiState.klineData.value.toMutableList()
                // The last bar is swapped out in a copied list and the copy is published, so the
                // state gets a new list object.
                newList.removeAt(newList.size - 1)
                newList.add(entity)
                state.chartUiState.klineData.value = newList

                // 如果当前选中的是最后一根K线，更新K线选择器信息
                if (state.chartUiState.selectIndex.value == newList.size - 1) {
                    // The selector is rebuilt only when the crosshair is on the last bar, so a
                    // user looking at an older bar does not see it jump.
                    val item = KLineSelectorItem()
                    item.open = entity.open.formatAbbreviatedValue(3)
                    item.high = entity.high.formatAbbreviatedValue(3)
                    item.low = entity.low.formatAbbreviatedValue(3)
                    item.close = entity.close.formatAbbreviatedValue(3)
                    item.dateText = format.format(entity.time)

                    if (state.chartUiState.timePeriod.value == TimePeriod.DayTime ||
                        state.chartUiState.timePeriod.value == TimePeriod.Day5Time
                    ) {
                        // On intraday periods, the trend, change and rate are measured against
                        // preClose: 1 when the close is above it, -1 when below, 0 when equal.
                        item.trend = when {
                            entity.close.subtract(state.chartUiState.preClose.value)
                                .compareTo(BigDecimal.ZERO) > 0 -> 1   // 比昨收涨
                            entity.close.subtract(state.chartUiState.preClose.value)
                                .compareTo(BigDecimal.ZERO) < 0 -> -1  // 比昨收跌
                            else -> 0                              // 持平
                        }
                        item.change =
                            entity.close.subtract(state.chartUiState.preClose.value)
                                .formatFixedDecimals(3)
                        // The rate is (close - preClose) × 100 / preClose, rounded half-up to two
                        // decimals. Example: a close of 10.5 with a preClose of 10 gives 0.5 × 100
                        // / 10 = 5.00, shown as "5.00%". A zero preClose, which is set after a
                        // failed pre-close load, gives "0%" and avoids dividing by zero.
                        item.changeRate =
                            if (state.chartUiState.preClose.value.compareTo(BigDecimal.ZERO) != 0) {
                                val change =
                                    entity.close.subtract(state.chartUiState.preClose.value)
                                val changeRate = change.multiply(BigDecimal(100)).divide(
                                    state.chartUiState.preClose.value,
                                    2, RoundingMode.HALF_UP
                                )
                                "${changeRate.toPlainString()}%"
                            } else {
                                "0%"
                            }
                        item.preClose = state.chartUiState.preClose.value.formatAbbreviatedValue(3)
                    } else {
                        // Other periods compare with the bar before the last. maxOf(0, size - 2)
                        // keeps the index valid for a one-bar list, where the bar is compared with
                        // itself, so the trend is 0 and the change is zero.
                        item.trend = when {
                            entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                .compareTo(BigDecimal.ZERO) > 0 -> 1   // 比前一收涨
                            entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                .compareTo(BigDecimal.ZERO) < 0 -> -1  // 比前一收跌
                            else -> 0                              // 持平
                        }
                        item.change =
                            entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                .formatFixedDecimals(3)
                        item.changeRate =
                            if (newList[maxOf(0, newList.size - 2)].close.compareTo(BigDecimal.ZERO) != 0) {
                                ("${
                                    entity.close.subtract(newList[maxOf(0, newList.size - 2)].close).multiply(
                                        BigDecimal(100)
                                    ).divide(
                                        newList[maxOf(0, newList.size - 2)].close,
                                        2,
                                        RoundingMode.HALF_UP
                                    ).toPlainString()
                                }%")
                            } else {
                                "0%"
                            }
                        // For non-intraday periods, the selector's preClose field shows the
                        // previous bar's close.
                        item.preClose = newList[maxOf(0, newList.size - 2)].close.formatAbbreviatedValue(3)

                    }

                    state.chartUiState.kLineSelectorEntity.value = item
                }
            } else if (keyNumer > 0) {
                // 新的K线周期：添加新的K线数据
                val newList = state.chartUiState.klineData.value.toMutableList()
                // A push in a new period slot is appended as a new bar.
                newList.add(entity)

                if (state.chartUiState.timePeriod.value == TimePeriod.DayTime) {
                    // The intraday chart keeps only bars from the same calendar day as the newest
                    // bar. The first push of a new trading day therefore removes every bar of the
                    // previous day.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    dateFormat.timeZone =
                        if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
                            TimeZone.getTimeZone("Asia/Hong_Kong")
                        } else {
                            TimeZone.getTimeZone("America/New_York")
                        }
                    // 分时图：只保留最近交易日的数据
                    val date0 = dateFormat.format(Date(newList.last().time))

                    state.chartUiState.klineData.value = newList.filter {
                        dateFormat.format(Date(it.time)) == date0
                    }
                } else if (state.chartUiState.timePeriod.value == TimePeriod.Day5Time) {
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    dateFormat.timeZone =
                        if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
                            TimeZone.getTimeZone("Asia/Hong_Kong")
                        } else {
                            TimeZone.getTimeZone("America/New_York")
                        }
                    // 五日分时：超过5个交易日时去掉最早一天的数据
                    val date1 = mutableListOf<String>()
                    newList.forEach {
                        if (!date1.contains(dateFormat.format(Date(it.time)))) {
                            date1.add(dateFormat.format(Date(it.time)))
                        }
                    }
                    // Distinct dates are collected in list order. When a push brings a sixth date,
                    // the earliest date's bars are dropped. Example: bars on days D1 to D5 plus a
                    // push on D6 give six dates, and every D1 bar is removed.
                    if (date1.size > 5) {
                        val date0 = date1[0]
                        state.chartUiState.klineData.value = newList.filter {
                            dateFormat.format(Date(it.time)) != date0
                        }
                    } else {
                        state.chartUiState.klineData.value = newList
                    }
                } else {
                    // 非分时图：保留所有数据
                    state.chartUiState.klineData.value = newList
                }

                // 如果当前选中的是最后一根K线，更新K线选择器信息
                if (state.chartUiState.selectIndex.value == newList.size - 1) {
                    // The selection is compared with the last index of the appended list before
                    // any day trimming, and the selector is rebuilt with the same rules as in the
                    // replace branch.
                    val item = KLineSelectorItem()
                    item.open = entity.open.formatAbbreviatedValue(3)
                    item.high = entity.high.formatAbbreviatedValue(3)
                    item.low = entity.low.formatAbbreviatedValue(3)
                    item.close = entity.close.formatAbbreviatedValue(3)
                    item.dateText = format.format(entity.time)
                    if (state.chartUiState.timePeriod.value == TimePeriod.DayTime ||
                        state.chartUiState.timePeriod.value == TimePeriod.Day5Time
                    ) {
                        item.trend = when {
                            entity.close.subtract(state.chartUiState.preClose.value)
                                .compareTo(BigDecimal.ZERO) > 0 -> 1   // 比昨收涨
                            entity.close.subtract(state.chartUiState.preClose.value)
                                .compareTo(BigDecimal.ZERO) < 0 -> -1  // 比昨收跌
                            else -> 0                              // 持平
                        }
                        item.change =
                            entity.close.subtract(state.chartUiState.preClose.value)
                                .formatFixedDecimals(3)
                        item.changeRate =
                            if (state.chartUiState.preClose.value.compareTo(BigDecimal.ZERO) != 0) {
                                // The same percentage as above: change × 100 / preClose, scale 2,
                                // HALF_UP, with "%" appended.
                                entity.close.subtract(state.chartUiState.preClose.value)
                                    .multiply(BigDecimal(100))
                                    .divide(
                                        state.chartUiState.preClose.value,
                                        2,
                                        RoundingMode.HALF_UP
                                    ).toPlainString() + '%'
                            } else {
                                "0%"
                            }
                        item.preClose = state.chartUiState.preClose.value.formatAbbreviatedValue(3)
                    } else {
                        // After the append, newList[size - 2] is the bar that was last before this
                        // push, so the change is measured against the previous period's close.
                        item.trend = when {
                            entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                .compareTo(BigDecimal.ZERO) > 0 -> 1   // 比前一收涨
                            entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                .compareTo(BigDecimal.ZERO) < 0 -> -1  // 比前一收跌
                            else -> 0                              // 持平
                        }
                        item.change =
                            entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                .formatFixedDecimals(3)
                        item.changeRate =
                            if (newList[maxOf(0, newList.size - 2)].close.compareTo(BigDecimal.ZERO) != 0) {
                                ("${
                                    (entity.close.subtract(newList[maxOf(0, newList.size - 2)].close)
                                        .multiply(BigDecimal(100)))
                                        .divide(
                                            newList[maxOf(0, newList.size - 2)].close,
                                            2,
                                            RoundingMode.HALF_UP
                                        )
                                        .toPlainString()
                                }%")
                            } else {
                                "0%"
                            }
                        item.preClose = newList[maxOf(0, newList.size - 2)].close.formatAbbreviatedValue(3)
                    }
                    state.chartUiState.kLineSelectorEntity.value = item
                }
            }
        }
    }

    /**
     * 加载股票K线数据
     * @param more 是否加载更多历史数据
     */
    fun loadStockKline(more: Boolean) {
        // Any running K-line request is cancelled first, so only this request's reply fills
        // klineData.
        if (getKline?.isActive == true) {
            getKline?.cancel()
        }
        state.chartUiState.loading.value = true
        if (!more) {
            // A fresh load clears the bars so the chart shows empty while loading. A load of more
            // bars keeps them, because the older page is put in front of them.
            state.chartUiState.klineData.value = emptyList()
        }
        when {
            // Periods are matched on timeQuantum, so any period sharing the intraday chart's
            // timeQuantum takes this branch.
            state.chartUiState.timePeriod.value.timeQuantum == TimePeriod.DayTime.timeQuantum -> {
                getKline = viewModelScope.launch {
                    // Indices are requested by symbolCode and other instruments by iSymbolId. The
                    // count is dayTimeSize plus one, prices are never adjusted here, and a session
                    // code is sent only for US stocks.
                    val result = QuoteRepository.getHistoryKline(
                        state.chartUiState.stockState.exchange.value!!.showTypeString(),
                        if (state.chartUiState.isIndex.value) state.chartUiState.stockState.symbolCode.value else state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.timePeriod.value.type,
                        state.chartUiState.dayTimeSize.value + 1,
                        null,
                        null,
                        adjust = ChartAdjustMethod.None.toCode(),
                        sessionType = if (state.chartUiState.stockState.exchange.value == Exchange.US &&
                            !state.chartUiState.isIndex.value
                        ) {
                            state.chartUiState.tradingSession.value.sessionCode
                        } else null
                    )
                    result.onSuccess {
                        // An empty reply ends loading and leaves klineData empty, so the order
                        // loads are skipped.
                        if (it.isEmpty()) {
                            state.chartUiState.loading.value = false
                            return@launch
                        }
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        dateFormat.timeZone =
                            if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
                                TimeZone.getTimeZone("Asia/Hong_Kong")
                            } else {
                                TimeZone.getTimeZone("America/New_York")
                            }
                        // Only bars from the calendar day of the newest bar are kept, so extra
                        // bars from the day before are dropped.
                        val date0 = dateFormat.format(Date(it.last().time))
                        state.chartUiState.klineData.value =
                            it.filter { item -> dateFormat.format(Date(item.time)) == date0 }
                        // The order marks load after the bars are set, because both order loaders
                        // need a non-empty klineData.
                        state.chartUiState.loading.value = false
                        // 加载历史订单
                        loadHistoryOrders()
                        // 加载当日订单
                        loadTodayOrders()
                    }.onFailure {
                        state.chartUiState.loading.value = false
                    }
                }
            }

            // The five-day request asks for 335 bars on HK and 390 elsewhere, with no session
            // code.
            state.chartUiState.timePeriod.value.timeQuantum == TimePeriod.Day5Time.timeQuantum -> {
                getKline = viewModelScope.launch {
                    val result = QuoteRepository.getHistoryKline(
                        state.chartUiState.stockState.exchange.value!!.showTypeString(),
                        if (state.chartUiState.isIndex.value) state.chartUiState.stockState.symbolCode.value else state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.timePeriod.value.type,
                        if (state.chartUiState.stockState.exchange.value == Exchange.HK) 335 else 390,
                        null,
                        null,
                        adjust = ChartAdjustMethod.None.toCode()
                    )
                    result.onSuccess {
                        if (it.isEmpty()) {
                            state.chartUiState.loading.value = false
                            return@launch
                        }
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        dateFormat.timeZone =
                            if (state.chartUiState.stockState.exchange.value == Exchange.HK) {
                                TimeZone.getTimeZone("Asia/Hong_Kong")
                            } else {
                                TimeZone.getTimeZone("America/New_York")
                            }
                        val date1 = mutableListOf<String>()
                        it.forEach {
                            if (!date1.contains(dateFormat.format(Date(it.time)))) {
                                date1.add(dateFormat.format(Date(it.time)))
                            }
                        }
                        // As in mergeKlineEntity, if the reply covers more than five distinct
                        // dates, the earliest date is dropped.
                        if (date1.size > 5) {
                            val date0 = date1[0]
                            state.chartUiState.klineData.value =
                                it.filter { dateFormat.format(Date(it.time)) != date0 }
                        } else {
                            state.chartUiState.klineData.value = it
                        }
                        state.chartUiState.loading.value = false
                        // 加载历史订单
                        loadHistoryOrders()
                        // 加载当日订单
                        loadTodayOrders()
                    }.onFailure {
                        state.chartUiState.loading.value = false
                    }
                }
            }

            else -> {
                // Other periods page 100 bars at a time. For loading more, endTime is the earliest
                // loaded bar's time, so the reply reaches back before it.
                getKline = viewModelScope.launch {
                    val result = QuoteRepository.getHistoryKline(
                        state.chartUiState.stockState.exchange.value!!.showTypeString(),
                        if (state.chartUiState.isIndex.value) state.chartUiState.stockState.symbolCode.value else state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.timePeriod.value.type,
                        100,
                        null,
                        endTime = if (more && state.chartUiState.klineData.value.isNotEmpty()) state.chartUiState.klineData.value.first().time else null,
                        adjust = if (state.chartUiState.timePeriod.value.showEx()) {
                            state.chartUiState.chartAdjustMethod.value!!.toCode()
                        } else {
                            ChartAdjustMethod.None.toCode()
                        }
                    )
                    result.onSuccess {
                        // An empty reply, or one bar while older data exists, ends paging by
                        // setting hasMore to false. For example, asking before the earliest bar
                        // and getting back a single bar stops further loads.
                        if (it.isEmpty() ||
                            (state.chartUiState.klineData.value.isNotEmpty()
                                    && it.size < 2)
                        ) {
                            state.chartUiState.loading.value = false
                            state.chartUiState.hasMore.value = false
                            return@launch
                        }
                        // Fetched bars whose time is already loaded are removed, and the rest are
                        // put in front. Example: loaded times [300, 400] with a reply of [100,
                        // 200, 300] become [100, 200, 300, 400].
                        state.chartUiState.klineData.value = it.filter {
                            it.time !in state.chartUiState.klineData.value.map { it.time }
                                .toSet()
                        } + state.chartUiState.klineData.value
                        state.chartUiState.loading.value = false
                        // 加载历史订单
                        loadHistoryOrders()
                        // 加载当日订单
                        loadTodayOrders()
                    }.onFailure {
                        state.chartUiState.loading.value = false
                    }
                }
            }
        }
    }

    fun loadPriceData() {
        // Needs symbolCode for indices and iSymbolId for other instruments; when the one needed is
        // blank, it returns without touching preClose.
        if (state.chartUiState.isIndex.value) {
            if (state.chartUiState.stockState.symbolCode.value.isNullOrBlank()) {
                return
            }
        } else {
            if (state.chartUiState.stockState.iSymbolId.isNullOrBlank()) {
                return
            }
        }
        getPreclose?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        getPreclose = viewModelScope.launch {
            // US options outside the five-day period take preClose from the first snapshot item. A
            // failed request sets it to zero, which makes the selector show "0%".
            if (state.chartUiState.stockState.exchange.value == Exchange.USOption &&
                state.chartUiState.timePeriod.value != TimePeriod.Day5Time
            ) {
                OptionRepository.fetchSnapshot(state.chartUiState.stockState.iSymbolId)
                    .onSuccess {
                        state.chartUiState.preClose.value = it.firstOrNull()?.getPreClose().parseBigDecimal()
                    }.onFailure {
                        state.chartUiState.preClose.value = BigDecimal.ZERO
                    }
                return@launch
            }
            // Indices are identified by symbolCode, others by iSymbolId. The five-day period asks
            // for 5 days and all others for 1.
            QuoteRepository.getPreClose(
                exchange = state.chartUiState.stockState.exchange.value!!.showTypeString(),
                symbol = if (state.chartUiState.isIndex.value) state.chartUiState.stockState.symbolCode.value else state.chartUiState.stockState.iSymbolId,
                day = if (state.chartUiState.timePeriod.value == TimePeriod.Day5Time) 5 else 1,
                usTradingSessionType = if (state.chartUiState.stockState.exchange.value == Exchange.US
                    && !state.chartUiState.isIndex.value && state.chartUiState.timePeriod.value == TimePeriod.DayTime
                ) {
                    // A session label is sent only for US stocks on the intraday period; every
                    // other case passes null.
                    when (state.chartUiState.tradingSession.value) {
                        TradingSessionType.AllTime -> "All"
                        TradingSessionType.IntraDay -> "NORMAL"
                        TradingSessionType.TradingAfter -> "POST"
                        TradingSessionType.TradingBefore -> "PRE"
                    }
                } else {
                    null
                }
            ).onSuccess {
                // HK uses lastDayClose. Other exchanges use dayClose in the after-hours session
                // and lastDayClose otherwise.
                state.chartUiState.preClose.value = when (state.chartUiState.stockState.exchange.value) {
                    Exchange.HK -> it.lastDayClose.parseBigDecimal()
                    else -> {
                        if (state.chartUiState.tradingSession.value == TradingSessionType.TradingAfter) {
                            it.dayClose.parseBigDecimal()
                        } else {
                            it.lastDayClose.parseBigDecimal()
                        }
                    }
                }
            }.onFailure {
                // A failed request leaves a preClose of zero, so the change rates show "0%" rather
                // than failing.
                state.chartUiState.preClose.value = BigDecimal.ZERO
            }
        }
    }


    /**
     * Appends one more page of ticks to tradeState. The cursor differs by exchange: US sends the
     * last row's tradeTime held in lastId plus the session code, HK sends the page number and
     * lastId, and US options send the index of the last loaded record. Failures are ignored and
     * the load state stays unchanged.
     */
    fun loadTrades() {
        if (state.chartUiState.stockState.iSymbolId.isNullOrBlank()) {
            return
        }
        if (getTrade?.isActive == true) {
            getTrade?.cancel()
        }
        when {
            state.chartUiState.stockState.exchange.value == Exchange.US -> {
                getTrade = viewModelScope.launch {
                    val result = QuoteRepository.getTradeListUS(
                        state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.tradeState.paging.pageSize,
                        state.chartUiState.tradeState.lastId.value,
                        state.chartUiState.tradingSession.value.sessionCode
                    )
                    result.onSuccess {
                        // For US, Success is set only when rows arrive. A null body or no rows
                        // sets hasMore to false instead.
                        if (it != null && it.rows?.isNotEmpty() == true) {
                            state.chartUiState.tradeState.paging.loadState.value = LoadState.Success()
                            state.chartUiState.tradeState.paging.records.addAll(it.rows)
                            if (it.rows.isEmpty()) {
                                state.chartUiState.tradeState.paging.hasMore.value = false
                            }
                            // The next US page continues from the tradeTime of the last row
                            // received.
                            state.chartUiState.tradeState.lastId.value = it.rows.lastOrNull()?.tradeTime
                        } else {
                            state.chartUiState.tradeState.paging.hasMore.value = false
                        }
                    }.onFailure { }
                }

            }

            state.chartUiState.stockState.exchange.value == Exchange.HK -> {
                getTrade = viewModelScope.launch {
                    val result = QuoteRepository.getTradeList(
                        state.chartUiState.stockState.exchange.value!!,
                        state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.tradeState.paging.pageSize,
                        state.chartUiState.tradeState.paging.page.intValue,
                        state.chartUiState.tradeState.lastId.value
                    )
                    result.onSuccess {
                        // For HK, Success is set on any successful reply, even when it carries no
                        // rows.
                        state.chartUiState.tradeState.paging.loadState.value = LoadState.Success()
                        if (it != null && it.rows?.isNotEmpty() == true) {
                            state.chartUiState.tradeState.paging.records.addAll(it.rows)
                            if (it.rows.isEmpty()) {
                                state.chartUiState.tradeState.paging.hasMore.value = false
                            }
                            state.chartUiState.tradeState.lastId.value = it.rows.lastOrNull()?.tradeTime
                        } else {
                            state.chartUiState.tradeState.paging.hasMore.value = false
                        }
                    }.onFailure {  }
                }
            }
            state.chartUiState.stockState.exchange.value == Exchange.USOption -> {
                getTrade = viewModelScope.launch {
                    val result = QuoteRepository.getUsOptionTrade(
                        state.chartUiState.tradeState.paging.pageSize,
                        state.chartUiState.stockState.iSymbolId,
                        when(state.chartUiState.tradeState.paging.records.isEmpty()) {
                            true -> null
                            false -> state.chartUiState.tradeState.paging.records.last().index
                        }
                    )
                    // For US options, a null list stops paging. An empty list is still marked
                    // Success and also stops paging. lastId stays null because the cursor comes
                    // from the records.
                    result.onSuccess {it ->
                        if (it != null) {
                            state.chartUiState.tradeState.paging.loadState.value = LoadState.Success()
                            state.chartUiState.tradeState.paging.records.addAll(it)
                            if (it.isEmpty()) {
                                state.chartUiState.tradeState.paging.hasMore.value = false
                            }
                            state.chartUiState.tradeState.lastId.value = null
                        } else {
                            state.chartUiState.tradeState.paging.hasMore.value = false
                        }
                    }.onFailure {  }
                }
            }
        }
    }

    /**
     * Same paging as loadTrades, but it fills tradeStateDialog with its own job. A null body adds
     * no rows and keeps the dialog's hasMore. Only an empty row list sets hasMore to false, and
     * lastId becomes null whenever no last row exists.
     */
    fun loadTradeDialog() {
        if (state.chartUiState.stockState.iSymbolId.isNullOrBlank()) {
            return
        }
        if (getTradeDialog?.isActive == true) {
            getTradeDialog?.cancel()
        }
        when {
            state.chartUiState.stockState.exchange.value == Exchange.US -> {
                getTradeDialog = viewModelScope.launch {
                    val result = QuoteRepository.getTradeListUS(
                        state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.tradeStateDialog.paging.pageSize,
                        state.chartUiState.tradeStateDialog.lastId.value,
                        state.chartUiState.tradingSession.value.sessionCode
                    )
                    result.onSuccess {
                        state.chartUiState.tradeStateDialog.paging.loadState.value = LoadState.Success()
                        state.chartUiState.tradeStateDialog.paging.records.addAll(it?.rows ?: listOf())
                        if (it?.rows?.isEmpty() == true) {
                            state.chartUiState.tradeStateDialog.paging.hasMore.value = false
                        }
                        state.chartUiState.tradeStateDialog.lastId.value = it?.rows?.lastOrNull()?.tradeTime
                    }
                }

            }
            state.chartUiState.stockState.exchange.value == Exchange.HK -> {
                getTradeDialog = viewModelScope.launch {
                    val result = QuoteRepository.getTradeList(
                        state.chartUiState.stockState.exchange.value!!,
                        state.chartUiState.stockState.iSymbolId,
                        state.chartUiState.tradeStateDialog.paging.pageSize,
                        state.chartUiState.tradeStateDialog.paging.page.intValue,
                        state.chartUiState.tradeStateDialog.lastId.value
                    )
                    // The HK dialog page sends the dialog's own page number and lastId, separate
                    // from the chart tick list.
                    result.onSuccess {
                        state.chartUiState.tradeStateDialog.paging.loadState.value = LoadState.Success()
                        state.chartUiState.tradeStateDialog.paging.records.addAll(it?.rows ?: listOf())
                        if (it?.rows?.isEmpty() == true) {
                            state.chartUiState.tradeStateDialog.paging.hasMore.value = false
                        }
                        state.chartUiState.tradeStateDialog.lastId.value = it?.rows?.lastOrNull()?.tradeTime
                    }
                }
            }
            // The US-option dialog cursor is the index of the last dialog record, or null for the
            // first page.
            state.chartUiState.stockState.exchange.value == Exchange.USOption -> {
                getTradeDialog = viewModelScope.launch {
                    val result = QuoteRepository.getUsOptionTrade(
                        state.chartUiState.tradeStateDialog.paging.pageSize,
                        state.chartUiState.stockState.iSymbolId,
                        when(state.chartUiState.tradeStateDialog.paging.records.isEmpty()) {
                            true -> null
                            false -> state.chartUiState.tradeStateDialog.paging.records.last().index
                        }
                    )
                    result.onSuccess {
                        state.chartUiState.tradeStateDialog.paging.loadState.value = LoadState.Success()
                        state.chartUiState.tradeStateDialog.paging.records.addAll(it)
                        if (it.isEmpty()) {
                            state.chartUiState.tradeStateDialog.paging.hasMore.value = false
                        }
                        state.chartUiState.tradeStateDialog.lastId.value = null
                    }
                }
            }
        }
    }

    /**
     * 加载交易分布数据
     * 从服务器获取指定交易所和标的的成交量分布信息
     */
    fun loadTradeDistribution() {
        // Each call launches an untracked request, so repeated calls can overlap. A failure leaves
        // the previous distribution in place.
        viewModelScope.launch {
            // 请求交易分布数据
            val result = QuoteRepository.getTradeDistributed(
                state.chartUiState.stockState.exchange.value!!.showTypeString(),
                state.chartUiState.stockState.iSymbolId,
                state.chartUiState.tradingSession.value.sessionType
            )

            // The largest countVolume is written into every item's volumePre, and items are sorted
            // by price, highest first. Example: volumes 50 and 200 give each item a volumePre of
            // "200.0". An empty list gives max 0f.
            result.onSuccess { response ->
                val max = response.items.maxOfOrNull { it.countVolume.toFloat() } ?: 0f
                val list = response.items.map { it.copy(volumePre = max.toString()) }
                    .sortedByDescending { it.price.toBigDecimal() }
                // The time of the successful load is stored in updatedAt.
                state.chartUiState.tradeStateDialog.distribution.value = list
                // 更新最近更新时间
                state.chartUiState.tradeStateDialog.updatedAt.value = System.currentTimeMillis()
            }
        }
    }

    /**
     * Same flow as loadStockKline, but for US options. The reply is a map keyed by symbol code; a
     * missing key or an empty list ends loading without changing the bars.
     */
    fun loadUsOptionKline(more: Boolean) {
        if (getKline?.isActive == true) {
            getKline?.cancel()
        }
        state.chartUiState.loading.value = true
        if (!more) {
            state.chartUiState.klineData.value = emptyList()
        }
        when {
            state.chartUiState.timePeriod.value.timeQuantum == TimePeriod.DayTime.timeQuantum -> {
                getKline = viewModelScope.launch {
                    // The intraday request asks for dayTimeSize bars with the current time as
                    // startTime and orderMode 0, then keeps only the newest bar's New York
                    // calendar day.
                    val result = OptionRepository.fetchUsOptionKline(
                        listOf(state.chartUiState.stockState.symbolCode.value),
                        state.chartUiState.timePeriod.value.type,
                        limit = state.chartUiState.dayTimeSize.value,
                        startTime = System.currentTimeMillis(),
                        orderMode = 0
                    )
                    result.onSuccess {
                        if (!it.containsKey(state.chartUiState.stockState.symbolCode.value)) {
                            state.chartUiState.loading.value = false
                            return@launch
                        }
                        if (it[state.chartUiState.stockState.symbolCode.value]!!.isEmpty()) {
                            state.chartUiState.loading.value = false
                            return@launch
                        }
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        dateFormat.timeZone = TimeZone.getTimeZone("America/New_York")
                        val date0 = dateFormat.format(Date(it[state.chartUiState.stockState.symbolCode.value]!!.last().time))
                        state.chartUiState.klineData.value =
                            it[state.chartUiState.stockState.symbolCode.value]!!.filter { item -> dateFormat.format(Date(item.time)) == date0 }
                        state.chartUiState.loading.value = false
                        // 加载历史订单
                        loadHistoryOrders()
                        // 加载当日订单
                        loadTodayOrders()
                    }.onFailure {
                        state.chartUiState.loading.value = false
                    }
                }
            }

            state.chartUiState.timePeriod.value.timeQuantum == TimePeriod.Day5Time.timeQuantum -> {
                getKline = viewModelScope.launch {
                    // The five-day request asks for dayTimeSize plus one bars.
                    val result = OptionRepository.fetchUsOptionKline(
                        listOf(state.chartUiState.stockState.symbolCode.value),
                        state.chartUiState.timePeriod.value.type,
                        limit = state.chartUiState.dayTimeSize.value + 1,
                        startTime = System.currentTimeMillis(),
                        orderMode = 0
                    )
                    result.onSuccess {
                        if (!it.containsKey(state.chartUiState.stockState.symbolCode.value)) {
                            state.chartUiState.loading.value = false
                            return@launch
                        }
                        if (it[state.chartUiState.stockState.symbolCode.value]!!.isEmpty()) {
                            state.chartUiState.loading.value = false
                            return@launch
                        }
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        dateFormat.timeZone = TimeZone.getTimeZone("America/New_York")
                        val date1 = mutableListOf<String>()
                        it[state.chartUiState.stockState.symbolCode.value]!!.forEach {
                            if (!date1.contains(dateFormat.format(Date(it.time)))) {
                                date1.add(dateFormat.format(Date(it.time)))
                            }
                        }
                        // When more than five dates arrive, preClose is set to the close of the
                        // last bar on the earliest date, then that date's bars are removed.
                        // Example: bars from D1 to D6 make the last D1 close the preClose, and D2
                        // to D6 are shown. This overwrites the preClose set by loadPriceData.
                        if (date1.size > 5) {
                            // 以最早一天的最后一根K线收盘价作为昨收
                            val date0 = it[state.chartUiState.stockState.symbolCode.value]!!.last {
                                dateFormat.format(Date(it.time)) == date1[0]
                            }
                            state.chartUiState.preClose.value = date0.close
                            state.chartUiState.klineData.value = it[state.chartUiState.stockState.symbolCode.value]!!.filter {
                                dateFormat.format(Date(it.time)) != date1[0]
                            }
                        } else {
                            state.chartUiState.klineData.value = it[state.chartUiState.stockState.symbolCode.value]!!
                        }
                        state.chartUiState.loading.value = false
                        // 加载历史订单
                        loadHistoryOrders()
                        // 加载当日订单
                        loadTodayOrders()
                    }.onFailure {
                        state.chartUiState.loading.value = false
                    }
                }
            }

            else -> {
                // Other periods page 100 bars. When loading more, startTime is the earliest loaded
                // bar's time.
                getKline = viewModelScope.launch {
                    val result = OptionRepository.fetchUsOptionKline(
                        listOf(state.chartUiState.stockState.symbolCode.value),
                        state.chartUiState.timePeriod.value.type,
                        limit = 100,
                        startTime = if (more && state.chartUiState.klineData.value.isNotEmpty()) state.chartUiState.klineData.value.first().time else null,
                        orderMode = 0
                    )
                    result.onSuccess {
                        if (!it.containsKey(state.chartUiState.stockState.symbolCode.value)) {
                            state.chartUiState.loading.value = false
                            state.chartUiState.hasMore.value = false
                            return@launch
                        }
                        if (it[state.chartUiState.stockState.symbolCode.value]!!.isEmpty()) {
                            state.chartUiState.loading.value = false
                            state.chartUiState.hasMore.value = false
                            return@launch
                        }
                        // While older bars exist, a reply shorter than two bars ends paging by
                        // setting hasMore to false, as in loadStockKline.
                        if (state.chartUiState.klineData.value.isNotEmpty() && (it[state.chartUiState.stockState.symbolCode.value]!!.size < 2)) {
                            state.chartUiState.loading.value = false
                            state.chartUiState.hasMore.value = false
                            return@launch
                        }
                        // Bars whose time is already loaded are removed, and the rest are put in
                        // front of the current list.
                        state.chartUiState.klineData.value = it[state.chartUiState.stockState.symbolCode.value]!!.filter {
                            it.time !in state.chartUiState.klineData.value.map { it.time }.toSet()
                        } + state.chartUiState.klineData.value
                        state.chartUiState.loading.value = false
                        // 加载历史订单
                        loadHistoryOrders()
                        // 加载当日订单
                        loadTodayOrders()
                    }.onFailure {
                        state.chartUiState.loading.value = false
                    }
                }
            }
        }
    }

    /**
     * Delegates to getKline: reading or assigning klineJob reads or writes getKline itself.
     */
    var klineJob: Job? by ::getKline
    /**
     * Delegates to getTrade in the same way, so cancelling through tradeJob affects the job
     * loadTrades checks.
     */
    var tradeJob: Job? by ::getTrade
}
