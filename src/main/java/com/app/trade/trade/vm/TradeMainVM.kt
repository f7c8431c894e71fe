/*
 * Holds the state of a trade screen and drives it from a chosen exchange and symbol. updateMarket
 * is the entry point. When the market changes, it resets everything, looks up the stock in the
 * local database, subscribes to socket quote streams, loads accounts with balances, fetches symbol
 * details and rebuilds the order-type list. Socket updates reach the UI through snapshotFlow
 * collectors that run as children of realtimeJob, so cancelling that one job stops all of them;
 * cancelSub sends the matching unsubscribe requests. The sub-states for the top bar, account,
 * stock picker, market data, order book and order form are bundled into uiState, and price taps in
 * the market data and order book are passed on to the order form.
 */
package com.app.trade.trade.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.AccountManager
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.base.utils.ChatUrlUtils
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.parseBigDecimal
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.belsarel.entity.toStockSub
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.api.usoption.response.ApiSnapShotBean
import com.app.net.repository.ChiefFundAccountRepository
import com.app.net.repository.OptionRepository
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.MarketBean
import com.app.trade.bean.toBidAsk
import com.app.trade.bean.toPrice
import com.app.trade.bean.toTrade
import com.app.trade.trade.state.AccountStateEventAction
import com.app.trade.trade.state.AccountStateUiState
import com.app.trade.trade.state.ExchangeTopEventAction
import com.app.trade.trade.state.ExchangeTopState
import com.app.trade.trade.state.ExchangeTopUiState
import com.app.trade.trade.state.MarketDataState
import com.app.trade.trade.state.MarketDataStateEventAction
import com.app.trade.trade.state.MarketDataStateUiState
import com.app.trade.trade.state.OrderBookState
import com.app.trade.trade.state.OrderBookStateEventAction
import com.app.trade.trade.state.OrderBookStateUiState
import com.app.trade.trade.state.OrderFormState
import com.app.trade.trade.state.SelectStockState
import com.app.trade.trade.state.SelectStockStateEventAction
import com.app.trade.trade.state.SelectStockStateUiState
import com.app.trade.trade.state.AccountState
import com.app.trade.trade.state.data.AccountPositionState
import com.app.trade.trade.state.hk.TradeState
import com.app.trade.trade.vm.help.OrderHelp
import com.app.ui.base.BaseUiState
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.ui.search.OptionalRepo
import com.app.ui.utils.web.WebType
import com.app.base.interfaces.ISubscribeCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TradeMainVM : ViewModel() {

    /**
     * Set to true on every updateMarket call, even when the market is unchanged; nothing in this
     * class sets it back.
     */
    var isInit = false
        private set
    /**
     * One-shot flag: the stock picker's search click sets it, the next non-option initSymbolState
     * passes it to querySymbol, and that same run resets it to false.
     */
    var isSearch = false

    /**
     * Parent of the quote collectors; children started with launchIn(this) are cancelled with it.
     * cancelSub cancels it, and so does subscribeOption before making a new one.
     */
    private var realtimeJob: Job? = null
    /**
     * This and the two jobs below keep only the latest run of clearData, initSymbolState and
     * initOrderFormState alive; each call cancels its previous job first.
     */
    private var clearJob: Job? = null
    private var getSymbolState: Job? = null
    private var getOrderFormState: Job? = null

    val navController: MutableState<Nav3Controller?> = mutableStateOf(null)
    /**
     * Starts on HK with no symbol, so hasMarket() is false until updateMarket supplies a symbol.
     */
    val currentMarket = mutableStateOf(MarketBean(Exchange.HK, null))
    val currentPrice = mutableStateOf<String?>(null)
    val currentStock = mutableStateOf<Stock?>(null)
    val currentOption = mutableStateOf<ApiSnapShotBean?>(null)
    /**
     * snapShot and tradeAccounts are aliases that return the same MutableState objects as
     * currentOption and currentAccount.
     */
    val snapShot get() = currentOption
    val currentAccount = mutableStateOf<TradeAccountListResponse?>(null)
    val tradeAccounts get() = currentAccount
    val tradeSymbolInfo = mutableStateOf<ITradeSymbolInfo?>(null)
    /**
     * Starts with an empty response so the combine in subscribeRealtime can emit before any US
     * detail arrives; combine waits for a first value from every source, and a StateFlow always
     * has one.
     */
    private val _usStockDetail = MutableStateFlow<USTradeSymbolInfoResponse>(USTradeSymbolInfoResponse())
    /**
     * Picker callback; it passes the exchange's type string, so a pick goes through the same full
     * reset path as any other market change.
     */
    private val selectSymbol: (String, Exchange) -> Unit = { s, e ->
        updateMarket(e.type, s)
    }
    /**
     * Ignores its Boolean argument and always sets isSearch to true.
     */
    private val isSearchClick: (Boolean) -> Unit = {
        isSearch = true
    }

    private val exchangeTopUiState: ExchangeTopUiState =
        ExchangeTopUiState.create(currentMarket, currentStock)

    /**
     * Each navigation action does nothing while navController is still null, that is, before
     * setNavController is called.
     */
    private val exchangeTopEventAction: ExchangeTopEventAction = ExchangeTopEventAction(
        navigateUp = {
            navController.value?.navigateBack()
        },
        showSettings = {
            navController.value?.let {
                UserScreen.navigateToTradeSetting(it)
            }
        },
        phoneClick = {
            val webtype = WebType.PhoneOrder
            navController.value?.let {
                HomeScreen.openWebView(
                    nav = it,
                    url = webtype.url,
                    title = getAppString(webtype.title),
                    webType = webtype,
                )
            }
        },
        clientServices = {
            val webtype = WebType.Chat
            navController.value?.let {
                // The chat page gets a freshly built URL, while the phone order page uses the
                // fixed url of its WebType.
                val chatUrl = ChatUrlUtils.buildChatUrl()
                HomeScreen.openWebView(
                    nav = it,
                    url = chatUrl,
                    title = getAppString(webtype.title),
                    webType = webtype,
                )
            }
        }
    )

    private val accountStateUiState: AccountStateUiState =
        AccountStateUiState.create(currentMarket, currentAccount)

    /**
     * updateAccount sets the displayed account and, when an exchange is selected, also stores it
     * in AccountManager under that exchange.
     */
    private val accountStateEventAction: AccountStateEventAction = AccountStateEventAction(
        chooseAccount = {
            accountStateUiState.showAccountList.value = true
        },
        updateAccount = {
            accountStateUiState.currentAccount.value = it
            currentMarket.value.exchange?.let { exchange -> AccountManager.setCurrentAccount(it, exchange) }
        })

    /**
     * Takes currentStock from exchangeTopUiState, so the picker and the top bar share one stock
     * state.
     */
    private val hkSelectStockUiState: SelectStockStateUiState = SelectStockStateUiState.create(
        currentMarket = currentMarket,
        currentStock = exchangeTopUiState.currentStock,
        currentOption = currentOption
    )

    private val hkSelectStockEventAction: SelectStockStateEventAction = SelectStockStateEventAction(
        showSelectStockList = {
            hkSelectStockUiState.showStockList.value = true
        },
        selectSymbol = selectSymbol,
        searchClick = isSearchClick
    )
    val marketDataUiState = MarketDataStateUiState.createWithMarket(currentMarket = currentMarket)

    /**
     * The lambda reads orderFormState only when it is invoked. That property is declared further
     * down, but construction has finished by the time a price is tapped.
     */
    private val marketDataEventAction: MarketDataStateEventAction = MarketDataStateEventAction(
        selectPrice = {
            orderFormState.uiState.orderData.value.commonOrderState.priceEventAction?.setPrice?.invoke(
                it
            )
        }
    )

    val orderBookUiState: OrderBookStateUiState =
        OrderBookStateUiState.createWithMarket(currentMarket = currentMarket)

    private val orderBookEventAction: OrderBookStateEventAction =
        OrderBookStateEventAction(
            selectPrice = {
                orderFormState.uiState.orderData.value.commonOrderState.priceEventAction?.setPrice?.invoke(
                    it
                )
            },
        )

    /**
     * Receives this during construction; properties declared after this line, such as
     * accountPositionState and uiState, are still unset at that moment.
     */
    val orderFormState: OrderFormState =
        OrderHelp.createOrderFormState(this)

    val accountPositionState = AccountPositionState.createDefault()

    /**
     * Bundles the sub-states built above into the single object the screen reads; its parts are
     * the same instances as the private fields.
     */
    val uiState = State(
        tradeTopState = ExchangeTopState(
            uiState = exchangeTopUiState,
            eventAction = exchangeTopEventAction
        ),
        tradeState = TradeState(
            accountState = AccountState(
                uiState = accountStateUiState,
                eventAction = accountStateEventAction
            ),
            selectStockState = SelectStockState(
                uiState = hkSelectStockUiState,
                eventAction = hkSelectStockEventAction
            ),
            marketDataState = MarketDataState(
                uiState = marketDataUiState,
                eventAction = marketDataEventAction
            ),
            orderBookState = OrderBookState(
                uiState = orderBookUiState,
                eventAction = orderBookEventAction
            ),
            orderFormState = orderFormState
        )
    )

    /**
     * 订阅实时行情数据 (HK & US)
     */
    private fun subscribeRealtime() {
        // Nothing is subscribed while no stock is loaded; loadStockInfo calls this only after its
        // database lookup.
        val stock = currentStock.value?.toStockSub()
        if (stock != null) {
            // 1. 订阅 WebSocket 引擎
            SocketManage.subscribe(SubscribeType.Realtime(stock, listOf(stock.iSymbolId)))
            SocketManage.subscribe(SubscribeType.Depth(stock, listOf(stock.iSymbolId)))

            // 2. 监听 Flow 更新 UI
            realtimeJob = viewModelScope.launch {
                // Recomputes on any change to the realtime quote, the US detail or the exchange's
                // market status; the lambda's stock parameter hides the outer one and is the live
                // quote.
                combine(
                    snapshotFlow { SocketManage.realtimeHK[stock.subscribeCode] },
                    _usStockDetail,
                    snapshotFlow { SocketManage.marketBean[stock.exchangeType] }
                ) { stock, usDetail, marketBean ->
                    if (stock == null) return@combine
                    val s = stock.toPrice()
                    // A US quote needs a market status; without one it falls through to the
                    // generic path below with no trade line.
                    if (stock.exchangeType == Exchange.US.type && marketBean != null) {
                        marketDataUiState.tradeState.value = stock.toTrade(stock.t.toString(), stock.tst)
                        // Status "2" takes the price and the previous close from the live quote.
                        // Any other status shows the price built from the US detail, with its
                        // close as the reference, while currentPrice still follows the live quote.
                        if (marketBean.tradingSecStatus == "2") {
                            currentPrice.value = stock.originCurrentPrice
                            orderBookUiState.prec.value = stock.prec.parseBigDecimal()
                            marketDataUiState.priceState.value = s
                        } else {
                            val u = usDetail.toPrice()
                            orderBookUiState.prec.value = usDetail.close.parseBigDecimal()
                            currentPrice.value = stock.originCurrentPrice
                            marketDataUiState.priceState.value = u
                        }
                        return@combine
                    }
                    currentPrice.value = stock.originCurrentPrice
                    orderBookUiState.prec.value = stock.prec.parseBigDecimal()
                    marketDataUiState.priceState.value = s
                    // Only the US branch sets a trade line; every other quote clears it.
                    marketDataUiState.tradeState.value = null
                }.launchIn(this)

                // Each depth update replaces the whole bid/ask book; a null value leaves the last
                // book in place.
                snapshotFlow { SocketManage.depthHK[stock.subscribeCode] }
                    .onEach {
                        if (it != null) {
                            orderBookUiState.bidAsk.value =
                                it.toBidAsk(stock.exchange.typeToExchange())
                        }
                    }
                    .launchIn(this)
            }
        }
    }

    private fun subscribeOption() {
        // Replaces any running stock collectors, so a stock stream and an option stream never feed
        // the UI at the same time.
        realtimeJob?.cancel()
        realtimeJob = viewModelScope.launch {
            // When no option is set, the job starts but subscribes to and collects nothing.
            currentOption.value?.let {
                SocketManage.subscribe(SubscribeType.USOptionSnapshot(it, listOf(it.getSymbol().orEmpty())))
                // The order stream is keyed by the option's name under the USOption exchange type;
                // cancelSub builds the same key to unsubscribe.
                val capture = object : ISubscribeCode {
                    override val iSymbolName: String
                        get() = it.iSymbolName
                    override val exchangeType: String
                        get() = Exchange.USOption.type
                }
                SocketManage.subscribe(SubscribeType.USOrder(capture, listOf(it.getSymbol().orEmpty())))

                // Both maps are looked up by the option symbol, using an empty string when the
                // symbol is null.
                val snapshot = snapshotFlow { SocketManage.optionChainSnapshots[it.getSymbol().orEmpty()] }
                val orders = snapshotFlow { SocketManage.optionChainOrders[it.getSymbol().orEmpty()] }

                snapshot
                    .onEach { chainSnapshot ->
                        if (chainSnapshot != null) {
                            marketDataUiState.priceState.value = chainSnapshot.toPrice()
                            marketDataUiState.tradeState.value = null
                            currentPrice.value = chainSnapshot.currentPrice
                            orderBookUiState.prec.value = chainSnapshot.preClose.parseBigDecimal()
                        }
                    }
                    .launchIn(this)

                orders
                    .onEach { chainOrder ->
                        if (chainOrder != null) {
                            orderBookUiState.bidAsk.value = chainOrder.toBidAsk()
                        }
                    }
                    .launchIn(this)
            }
        }
    }

    /**
     * 加载账户信息 (HK & US 异步拉取资金明细)
     */
    fun updateAccount() {
        // Runs on IO. The exchange is read once here, so the whole load refers to one market.
        viewModelScope.launch(Dispatchers.IO) {
            val exchange = currentMarket.value.exchange ?: return@launch

            val accountData = AccountManager.getAccountList(exchange)

            // The lambda fetches every account's balance concurrently and waits for all of them; a
            // failed fetch leaves that account's detail null instead of failing the load.
            val account = AccountManager.getCurrentAccount(exchange) { list ->
                list.map { item ->
                    async {
                        val balance =
                            ChiefFundAccountRepository.fetchAccountBalance(
                                item.accountId,
                                item.accountType
                            ).getOrNull()
                        item.apply {
                            detail = balance
                        }
                    }
                }.awaitAll()
            }
            // Results for an exchange that is no longer selected are dropped.
            if (currentMarket.value.exchange != exchange) return@launch

            // Replaces the list in place with clear then addAll, so holders of the same list see
            // the new contents.
            accountStateUiState.currentAccount.value = account
            accountStateUiState.accountList.run {
                clear()
                addAll(accountData)
            }
        }
    }

    override fun onCleared() {
        // Socket subscriptions are made on SocketManage, outside viewModelScope, so they are
        // removed explicitly here before the scope ends.
        cancelSub()
        super.onCleared()
    }

    /**
     * When both a stock and an option are set, both are added, each in its own coroutine. The
     * values are read before launching, so a later reset does not change what gets added.
     */
    fun addToOption() {
        val stock = currentStock.value
        viewModelScope.launch {
            if (stock != null) {
                OptionalRepo.addStockToOptional(stock)
            }
        }
        val option = currentOption.value
        viewModelScope.launch {
            if (option != null) {
                OptionalRepo.addStockToOptional(option)
            }
        }
    }

    fun resetState() {
        // Must run before the fields are nulled, because cancelSub reads currentStock and
        // currentOption to build the unsubscribe requests.
        cancelSub()
        currentPrice.value = null
        currentStock.value = null
        currentAccount.value = null
        tradeSymbolInfo.value = null
        currentOption.value = null
        marketDataUiState.clear()
        orderBookUiState.clear()
    }

    private fun cancelSub() {
        // Builds the same Realtime, Depth and option requests as the subscribe paths, so the
        // unsubscribes match them.
        val stock = currentStock.value?.toStockSub()
        realtimeJob?.cancel()
        if (stock != null) {
            SocketManage.unsubscribe(SubscribeType.Realtime(stock, listOf(stock.iSymbolId)))
            SocketManage.unsubscribe(SubscribeType.Depth(stock, listOf(stock.iSymbolId)))
        }
        val option = currentOption.value
        if (option != null) {
            SocketManage.unsubscribe(SubscribeType.USOptionSnapshot(option, listOf(option.getSymbol().orEmpty())))
            val sub = object : ISubscribeCode {
                override val iSymbolName: String
                    get() = option.iSymbolName
                override val exchangeType: String
                    get() = Exchange.USOption.type
            }
            SocketManage.unsubscribe(SubscribeType.USOrder(sub, listOf(option.getSymbol().orEmpty())))
        }
    }

    /**
     * Fetches symbol details again after each distinct clearMap value whose size is above 1,
     * skipping the first such value. Example: for values of size 1, 2 and 5, size 1 is filtered
     * out, size 2 is dropped as the first, and only size 5 triggers a reload.
     */
    private fun clearData() {
        clearJob?.cancel()
        clearJob = viewModelScope.launch {
            SocketManage.clearMap
                .filter {
                    it.size > 1
                }
                .drop(1)
                .distinctUntilChanged()
                .collect {
                    // The 300 ms wait runs inside collect, so a later value is not processed until
                    // the wait ends.
                    delay(300)
                    initSymbolState()
                }
        }
    }

    fun initOrderFormState() {
        // A new call cancels the previous job. Both run on the main thread, where a run is either
        // suspended in the stock lookup (and so cancelled) or done, so two rebuilds cannot
        // interleave their clear and add steps on the shared indicator list.
        getOrderFormState?.cancel()
        getOrderFormState = viewModelScope.launch {
            val data = orderFormState.uiState.indicators
            data.clear()
            when (currentMarket.value.exchange) {
                Exchange.HK -> {
                    // Uses the fetched symbol info when present, otherwise isStatusActive() of the
                    // database row; a null result from both sources counts as not suspended.
                    val suspended = tradeSymbolInfo.value?.isSuspended
                        ?: ChiefDateBase.database.stockDao.getStockBySymbol(
                            currentMarket.value.symbol.orEmpty(),
                            currentMarket.value.exchange?.type.orEmpty()
                        )?.isStatusActive()
                    // A suspended HK symbol offers only GreyLimited; otherwise it offers three
                    // types, with EnhancedLimited first.
                    if (suspended == true) {
                        data += OrderIndicator.GreyLimited
                    } else {
                        data += OrderIndicator.EnhancedLimited
                        data += OrderIndicator.Market
                        data += OrderIndicator.Auction
                    }
                    // Every branch adds at least one entry before this, so data[0] is always
                    // present; the first entry becomes the default selection.
                    orderFormState.uiState.indicatorState.value = data[0]
                }

                Exchange.US -> {
                    data += OrderIndicator.Limit
                    data += OrderIndicator.Market
                    orderFormState.uiState.indicatorState.value = data[0]
                }

                Exchange.USOption -> {
                    data += OrderIndicator.Limit
                    orderFormState.uiState.indicatorState.value = data[0]
                }

                else -> {
                    data += OrderIndicator.Limit
                    orderFormState.uiState.indicatorState.value = data[0]
                }
            }
        }
    }

    /**
     * 拉取股票详细信息（盘口、静态数据及期权使用）
     */
    fun initSymbolState() {
        // Only the latest lookup survives; a market change cancels an older lookup that is still
        // running.
        getSymbolState?.cancel()
        getSymbolState = viewModelScope.launch(Dispatchers.IO) {
            val exchange = currentMarket.value.exchange ?: return@launch
            val symbol = currentMarket.value.symbol ?: return@launch

            // Options get a snapshot fetch and a bid/ask fetch running in parallel; stocks get one
            // symbol query instead.
            if (exchange == Exchange.USOption) {
                launch {
                    val document =
                        OptionRepository.fetchSnapshot(symbol).getOrNull()?.getOrNull(0)
                    tradeSymbolInfo.value = document
                    currentOption.value = document
                    document?.let {
                        marketDataUiState.priceState.value = it.toPrice()
                        currentPrice.value = it.getClose()
                        orderBookUiState.prec.value = it.getPreClose().parseBigDecimal()
                    }
                    // Called even when the snapshot is null, in which case subscribeOption finds
                    // no option and collects nothing.
                    subscribeOption()
                }
                launch {
                    val snapshot = OptionRepository.fetchBidAsk(symbol).getOrNull()
                    snapshot?.let {
                        orderBookUiState.bidAsk.value = it.toBidAsk()
                    } ?: run {
                        // A failed or empty bid/ask fetch shows an empty book instead of the
                        // previous symbol's book.
                        orderBookUiState.bidAsk.value = BidAskBean()
                    }
                }

            } else {
                val document =
                    QuoteRepository.querySymbol(
                        exchange,
                        symbol,
                        isSearch
                    ).getOrNull()
                // Cleared right after use, so the search flag affects exactly one query.
                isSearch = false
                // A US response is also pushed into _usStockDetail, which triggers the price
                // combine in subscribeRealtime again.
                tradeSymbolInfo.value =
                    document
                (document as? USTradeSymbolInfoResponse)?.let { usSymbolInfo ->
                    _usStockDetail.update { usSymbolInfo }
                }
                // Rebuilds the order types now that tradeSymbolInfo may hold the suspended flag;
                // the earlier call from updateMarket ran before the flag was known.
                initOrderFormState()
            }
        }
    }

    fun updateMarket(exchange: String?, symbol: String?) {
        isInit = true

        // A null or empty exchange or symbol, such as ("US", null) or (null, "700"), takes its
        // market from getLastExchange instead of building a new one.
        val new: MarketBean = if (exchange.isNullOrEmpty() || symbol.isNullOrEmpty()) {
            MarketBean.getLastExchange(exchange)
        } else {
            MarketBean(Exchange.forType(exchange), symbol)
        }
        // An unchanged market skips the reset and all reloads; only clearData below runs again.
        if (currentMarket.value != new) {
            // The reset comes before the new market is assigned, so the unsubscribes use the old
            // stock and option.
            resetState()
            currentMarket.value = new
            new.symbol?.let { sym ->
                new.exchange?.let { exch ->
                    if (sym.isNotEmpty()) loadStockInfo(exch, sym)
                }
            }
            MarketBean.setLastExchange(new)
            // These loads all launch coroutines that read currentMarket, which is already set to
            // the new value at this point.
            updateAccount()
            initOrderFormState()
            initSymbolState()
            TradeMainObservable.startObserving(this)
        }
        // Restarts the clearMap watcher on every call, whether or not the market changed.
        clearData()
    }

    fun hasMarket(): Boolean = !currentMarket.value.symbol.isNullOrEmpty()

    fun setNavController(controller: Nav3Controller) {
        navController.value = controller
    }

    fun loadStockInfo(exchange: Exchange, symbol: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // currentStock is resolved through the top bar's UI state inside this block.
            with(this@TradeMainVM.uiState) {
                tradeTopState.uiState.run {
                    currentStock.value =
                        ChiefDateBase.database.stockDao.getStockBySymbol(symbol, exchange.type)
                }
            }
            // Runs after the lookup has finished; subscribeRealtime reads the VM's currentStock
            // and does nothing while it is null.
            subscribeRealtime()
        }
    }

    /**
     * derivativesRefuse and noPermissionDialog both return showSignAgreement, and
     * actnoOptionRefuse and notActivatedDialog both return showActnoOption, so writes through
     * either name reach the same state.
     */
    @Stable
    data class State(
        val tradeTopState: ExchangeTopState,
        val tradeState: TradeState,
        val showSignAgreement: MutableState<Boolean> = mutableStateOf(false),
        val showActnoOption: MutableState<Boolean> = mutableStateOf(false),
    ) : BaseUiState() {
        val pageState: TradeState get() = tradeState
        val tradeStates: TradeState get() = tradeState
        val topState: ExchangeTopState get() = tradeTopState
        val derivativesRefuse get() = showSignAgreement
        val noPermissionDialog get() = showSignAgreement
        val actnoOptionRefuse get() = showActnoOption
        val notActivatedDialog get() = showActnoOption
        val accountState get() = tradeState.accountState
    }
}
