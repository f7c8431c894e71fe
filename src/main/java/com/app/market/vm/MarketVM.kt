/*
 * Backs the market screen by keeping the selected exchange in one shared Compose state, builds the
 * featured-rank, IPO and industry-sector UI states from it, and wires each section's callbacks to
 * navigation or data loading. Nothing loads until attachNavController is first called. That call
 * runs the exchange selection, which persists the exchange, rebuilds the featured-rank tabs,
 * restarts the rank and sector polling jobs and fetches the IPO center for HK. Both polling jobs
 * run on Dispatchers.IO in viewModelScope. Each cancels the previous one when it is replaced and
 * rewrites its observable lists every five seconds, while the navigation helpers act only once a
 * controller is attached.
 */
package com.app.market.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.currentExchange
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVHelper
import com.app.market.market.bean.rank.CBBC
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.market.bean.rank.Warrants
import com.app.market.market.bean.rank.WarrantsRank
import com.app.market.market.bean.rank.getRequestMap
import com.app.market.market.state.FeaturedRankEventAction
import com.app.market.market.state.FeaturedRankState
import com.app.market.market.state.FeaturedRankUiState
import com.app.market.market.state.IndustrySectorEventAction
import com.app.market.market.state.IndustrySectorState
import com.app.market.market.state.IndustrySectorUiState
import com.app.market.market.state.MarketIPOEventAction
import com.app.market.market.state.MarketIPOState
import com.app.market.market.state.MarketIPOUiState
import com.app.net.repository.QuoteRepository
import com.app.net.repository.TradeRepository
import com.app.socket.SocketManage
import com.app.ui.base.BaseUiState
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.utils.web.WebType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MarketVM : ViewModel() {

    /**
     * Bundles the section states, the shared exchange state and the exchanges offered for
     * selection (HK and US) into one object for the screen; the rank and IPO states are private
     * here and are reached through the view model's own properties.
     */
    @Stable
    data class State(
        private val featuredRankState: FeaturedRankState,
        private val marketIpoState: MarketIPOState,
        val sectorState: IndustrySectorState,
        val currentExchange:MutableState<Exchange>,
        val exchangeList: List<Exchange>
    ):BaseUiState()

    @Stable
    data class EventAction(val selectExchange:(e:Exchange)->Unit)

    /**
     * Handle of the current featured-rank polling loop; refreshFeaturedRank cancels it before
     * starting a new one, so only one loop writes the rank lists.
     */
    var featuredRank: Job? = null
        private set

    /**
     * Guards attachNavController so the initial exchange selection, and the loads it starts, run
     * on the first attach only.
     */
    private var isInit = false

    /**
     * Handle of the current sector polling loop, replaced by each loadSectors call.
     */
    var sectorJob:Job? = null
        private set

    /**
     * Number of rank rows shown while the list is collapsed; the same cut is used by the polling
     * loop and by the expand toggle.
     */
    val featuredRankSize = 10


    /**
     * Single source of the selected exchange; the UI states below are built from this same state
     * object, and both polling loops read it on every pass, so a change takes effect on their next
     * request.
     */
    val currentExchange = mutableStateOf<Exchange>(Exchange.HK)

    /**
     * Null until attachNavController runs; every navigation helper does nothing while it is null.
     */
    private val navController = mutableStateOf<Nav3Controller?>(null)

    val featuredRankUiState = FeaturedRankUiState.createForExchange(currentExchange)


    private val featuredRankEventAction = FeaturedRankEventAction(
        setFeaturedRank = { bean -> onFeaturedRankSelected(bean) },
        setSecondaryLabel = { parent, child -> onFeaturedRankLabelSelected(parent, child) },
        showMore = { toggleFeaturedRankExpanded() },
        toFeaturedRankAll = { exchange -> openFeaturedRankDetail(exchange) },
        toStockDetail = { item -> openTradeForRankItem(item) }
    )
    val featuredRankState = FeaturedRankState(
        uiState = featuredRankUiState,
        eventAction = featuredRankEventAction
    )

    private val marketIpoUiState = MarketIPOUiState.createForExchange(
        currentExchange = currentExchange
    )

    private val marketIpoEventAction = MarketIPOEventAction(
        chooseAccount = { doNothing() },
        detailEventAction = { symbol, tab ->
            openIpoNewDetail(symbol, tab)
        },
        detailEventActioning = { symbol, isPrice ->
            openIpoSubscription(symbol, isPrice)
        },
        detailEventing = { symbol ->
            openTradeWithSymbol(symbol)
        },
        moreSymbol = {
            openIpoListTab()
        },
        submitAppcation = {
            openIpoHomePage()
        },
        jumpIpoCenter = { tab ->
            openIpoIndexPage(tab)
        },
        toSubscriber = { symbol ->
            openIpoSubDetail(symbol)
        },
        grayTrade = {symbol->
            openTradeDirect(symbol)
        }
    )
    val marketIpoState = MarketIPOState(
        uiState = marketIpoUiState,
        eventAction = marketIpoEventAction
    )
    val sectorUiState = IndustrySectorUiState(
        currentExchange = currentExchange
    )
    private val sectorEventAction = IndustrySectorEventAction(
        init = {exchange,i-> ignoreExchangeSelect(exchange,i)},
        setExchange = { ignoreSectorIndex(it) },
        setIndex = { onSectorSelected(it) },
        refresh = {
            emptyAction()
        }
    )
    val sectorState = IndustrySectorState(
        industrySectorUiState = sectorUiState,
        eventAction = sectorEventAction
    )
     val uiState =
     State(
         featuredRankState = featuredRankState,
         marketIpoState = marketIpoState,
         sectorState = sectorState,
         currentExchange = currentExchange,
         exchangeList = listOf(
             Exchange.HK,
             Exchange.US
         )
     )

    val eventAction = EventAction(
        selectExchange = { onExchangeSelected(it) }
    )

    /**
     * Opens the IPO web page on index tab 0 by appending /index/0 to the WebType url;
     * openIpoIndexPage and openIpoListTab build the same URL with a caller-given tab or with tab
     * 1.
     */
    private fun openIpoHomePage(){
        val web = WebType.Ipo
        navController.value?.let { nav ->
            HomeScreen.openWebView(
                nav,
                "${web.url}/index/0",
                getAppString(web.title),
                web
            )
        }
    }
    private fun openIpoIndexPage(tab:Int){
        val web = WebType.Ipo
        navController.value?.let { nav ->
            HomeScreen.openWebView(
                nav,
                "${web.url}/index/$tab",
                getAppString(web.title),
                web
            )
        }
    }
    private fun openIpoSubDetail(symbol:String){
        val web = WebType.IpoSubDetail
        navController.value?.let { nav ->
            HomeScreen.openWebView(
                nav,
                "${web.url}$symbol",
                getAppString(web.title),
                web
            )
        }
    }
    /**
     * Opens the trade screen for the symbol with the exchange fixed to HK, passing that exchange's
     * type value.
     */
    private fun openTradeDirect(symbol:String){
        val exchange = Exchange.HK
        navController.value?.let { nav ->
            TradeScreen.openTrade(
                nav,
                exchange.type,

                symbol
            )
        }
    }

    private fun doNothing(){

  }

    private fun openIpoNewDetail(symbol: String, tab:Int){
        val web = WebType.IpoNewDetail
        navController.value?.let { nav ->
            HomeScreen.openWebView(
                nav,
                "${web.url}$symbol",
                getAppString(web.title),
                web
            )
        }

    }

    /**
     * isPrice chooses between the subscription-confirm page and the subscription-detail page; in
     * both branches the symbol is appended directly to the base url with no separator added.
     */
    private fun openIpoSubscription(symbol: String,isPrice:Boolean){
        if(isPrice){
            val web = WebType.IpoSubconfirmDetailUrl
            navController.value?.let { nav ->
                HomeScreen.openWebView(
                    nav,
                    "${web.url}$symbol",
                    getAppString(web.title),
                    web
                )
            }
        }else{
            val web = WebType.IpoSubDetail
            navController.value?.let { nav ->
                HomeScreen.openWebView(
                    nav,
                    "${web.url}$symbol",
                    getAppString(web.title),
                    web
                )
            }
        }

    }
    /**
     * Opens the quotation screen with the exchange fixed to HK, whatever exchange is currently
     * selected.
     */
    private fun openTradeWithSymbol(symbol: String) {
        val exchange = Exchange.HK
        navController.value?.let { nav ->
            TradeScreen.openQuotation(
                nav,
                exchange,
                symbol
            )
        }
    }

    private fun openIpoListTab(){
        val web = WebType.Ipo
        navController.value?.let { nav ->
            HomeScreen.openWebView(
                nav,
                "${web.url}/index/1",
                getAppString(web.title),
                web
            )
        }
    }


    private fun ignoreExchangeSelect(exchange: Exchange,index:Int) {

    }

    private fun ignoreSectorIndex(int: Int){}

    private fun onSectorSelected(index:Int){
        setSectorIndex(index)
    }
    private fun emptyAction(){

    }
    /**
     * Stores the sort choice and restarts sector polling at once, so the list reflects it without
     * waiting for the five-second cycle; in loadSectors, index 1 means ascending.
     */
    private fun setSectorIndex(int: Int) {
        sectorUiState.index.value = int
        loadSectors()
    }
    /**
     * Persists the exchange, rebuilds the featured-rank tabs and then restarts every data source
     * that depends on the exchange.
     */
    private fun onExchangeSelected(exchange: Exchange) {
        currentExchange.value = exchange
        MMKVHelper.setLastMarketExchange(exchange.type)
        featuredRankUiState.featuredRankList.clear()
        featuredRankUiState.featuredRankList.addAll(
            FeaturedRankBean.getFeaturedRankList(
                exchange = currentExchange.value,
                isLandingPage = false
            )
        )
        // Indexing with [0] requires getFeaturedRankList to return at least one entry; this
        // default is then replaced below by the rank type stored for the exchange.
        featuredRankUiState.currentFeaturedRank.value = featuredRankUiState.featuredRankList[0]

        // Exchanges other than HK and US have no stored rank type and fall back to an empty
        // string.
        val currentType = when (currentExchange.value) {
            is Exchange.HK -> MMKVHelper.getFeaturedRankTypeHK()
            is Exchange.US -> MMKVHelper.getFeaturedRankTypeUS()
            else -> {
                ""
            }
        }
        featuredRankUiState.currentFeaturedRank.value = FeaturedRankBean.formTypeString(currentType)
        refreshFeaturedRank(featuredRankUiState.currentFeaturedRank.value)
        // The IPO center is fetched only for HK; switching to US leaves the last loaded IPO data
        // in place.
        if(currentExchange.value == Exchange.HK){
            loadIpoNewCenter()
        }
        loadSectors()
    }

    /**
     * Clears both lists before restarting polling so rows of the previous ranking are not shown
     * while the first request is pending, then stores the type per exchange so onExchangeSelected
     * can restore it later.
     */
    private fun onFeaturedRankSelected(bean: FeaturedRankBean) {
        featuredRankUiState.currentFeaturedRank.value = bean
        featuredRankUiState.rankListAll.clear()
        featuredRankUiState.rankList.clear()
        refreshFeaturedRank(bean)
        when (currentExchange.value) {
            is Exchange.HK -> MMKVHelper.setFeaturedRankTypeHK(bean.typeString)
            is Exchange.US -> MMKVHelper.setFeaturedRankTypeUS(bean.typeString)
            else -> Unit
        }
    }

    /**
     * The chosen label is stored on the parent bean, and the loop is restarted to drop old rows
     * and fetch at once; the parent's type, not the label, is what gets persisted.
     */
    private fun onFeaturedRankLabelSelected(parent: FeaturedRankBean, child: FeaturedRankBean?) {
        parent.currentLabels.value = child
        featuredRankUiState.rankListAll.clear()
        featuredRankUiState.rankList.clear()
        refreshFeaturedRank(parent)
        when (currentExchange.value) {
            is Exchange.HK -> MMKVHelper.setFeaturedRankTypeHK(parent.typeString)
            is Exchange.US -> MMKVHelper.setFeaturedRankTypeUS(parent.typeString)
            else -> Unit
        }
    }

    /**
     * Flips the flag and then rebuilds the visible list from rankListAll: with 20 fetched rows,
     * expanding shows all 20 and collapsing shows the first 10.
     */
    private fun toggleFeaturedRankExpanded() {
        featuredRankUiState.isShowMore.value = !featuredRankUiState.isShowMore.value
        val items = if (featuredRankUiState.isShowMore.value) {
            featuredRankUiState.rankListAll
        } else {
            featuredRankUiState.rankListAll.take(featuredRankSize)
        }
        featuredRankUiState.rankList.clear()
        featuredRankUiState.rankList.addAll(items)
    }

    /**
     * When the selected ranking equals WarrantsRank(), opens the warrants/CBBC screen with a flag
     * that is true when the chosen label equals Warrants(); any other ranking opens the full
     * ranking list for the given exchange.
     */
    private fun openFeaturedRankDetail(exchange: Exchange) {
        if (featuredRankUiState.currentFeaturedRank.value == WarrantsRank()) {
            navController.value?.let { nav ->
                MarketScreen.openWarrantsCBBC(
                    nav,
                    (featuredRankUiState.currentFeaturedRank.value as FeaturedRankBean).currentLabels.value==Warrants()
                )
            }
        } else {
            navController.value?.let { nav ->
                MarketScreen.openRouteFeaturedRankAll(
                    nav,
                    exchange
                )
            }
        }
    }

    private fun openTradeForRankItem(item: FeaturedRankList) {
        navController.value?.let { nav ->
            TradeScreen.openQuotationFromRank(nav, item)
        }
    }

    /**
     * Stores the controller on every call, so a newer one replaces the old; only the first call
     * runs the initial exchange selection, using the exchange returned by currentExchange().
     */
    fun attachNavController(nav: Nav3Controller) {
        navController.value = nav
        if (isInit) return
        isInit = true
        eventAction.selectExchange(currentExchange())
    }


    /**
     * Clears the shared mini-chart data and cancels the previous loop before starting a new one
     * for bean. Each pass asks for page 1 with 20 rows; on success it replaces rankListAll with
     * all rows and rankList with the first featuredRankSize rows, or with all rows when expanded.
     */
    fun refreshFeaturedRank(bean: FeaturedRankBean) {
        SocketManage.miniChart.clear()
        featuredRank?.cancel()
        // Polls the ranking every 5 seconds until the job is cancelled.
        featuredRank = viewModelScope.launch(Dispatchers.IO) {
            if (!isActive) return@launch
            while (true) {
                // The request map is rebuilt on each pass, so a label chosen while the loop runs
                // changes the next request; Warrants sort descending by effGearing and CBBC
                // descending by gearing.
                val request = bean.getRequestMap()
                bean.currentLabels.value?.let { labels ->
                    if (labels is Warrants) {
                        request["isAsc"] = "desc"
                        request["orderByColumn"] = "effGearing"
                    } else if (labels is CBBC) {
                        request["isAsc"] = "desc"
                        request["orderByColumn"] = "gearing"
                    }
                }
                val raw = QuoteRepository.getSymbolStat(
                    exchange = currentExchange.value.type,
                    pageNum = "1",
                    pageSize = "20",
                    requestMap = request
                ).getOrNull()
                // A failed request yields null rows and leaves both lists as they were until the
                // next pass.
                val rows = raw?.rows
                if (rows != null) {
                    featuredRankUiState.rankListAll.clear()
                    featuredRankUiState.rankList.clear()
                    featuredRankUiState.rankListAll.addAll(rows)
                    val displayRows = if (!featuredRankUiState.isShowMore.value) {
                        rows.take(featuredRankSize)
                    } else {
                        rows
                    }
                    featuredRankUiState.rankList.addAll(displayRows)
                }
                // delay is cancellable, so cancelling the job ends the loop here at the latest.
                delay(5000)
                if (!isActive) return@launch
            }
        }
    }
    /**
     * One-shot fetch of the IPO center; on success only the inner model is stored into the IPO UI
     * state, and on failure the error is printed and the previous state is kept.
     */
    fun loadIpoNewCenter(){
        viewModelScope.launch(Dispatchers.IO) {
            TradeRepository.fetchNewIpoCenterList().fold(
                onSuccess = { model ->
                    marketIpoState.uiState.ipoCenterBean.value = model.model
                },
                onFailure = { e ->
                    e.printStackTrace()
                }
            )
        }
    }
    /**
     * Cancels a sector loop that is still running and starts a new one.
     */
    fun loadSectors() {
        sectorJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Polls the sector list every 5 seconds until the job is cancelled.
        sectorJob = viewModelScope.launch(Dispatchers.IO) {
            if (!isActive) return@launch
            while (true) {
                // Requests 3 sectors with page size 1, ascending when the sort index is 1 and
                // descending otherwise. On success every symbol in the returned sectors is stamped
                // with the current exchange before the list is replaced; a failure keeps the old
                // list, and the loop retries after five seconds.
                QuoteRepository.getSectorDetailList(
                    exchange = currentExchange.value.type,
                    sectorNum = 3,
                    pageSize = 1,
                    isAsc = sectorUiState.index.value == 1
                ).fold(
                    onSuccess = { result ->
                        val sectors = result.sectorDetails
                        sectorUiState.industrySectorList.clear()
                        sectors.forEach { sectorDetail ->
                            sectorDetail.symbolDetails.forEach { symbolDetail ->
                                symbolDetail.exchange = sectorUiState.currentExchange.value
                            }
                        }

                        sectorUiState.industrySectorList.addAll(sectors)
                    },
                    onFailure = { e ->
                        e.printStackTrace()
                    }
                )
                delay(5000L)
                if (!isActive) return@launch
            }
        }
    }

}
