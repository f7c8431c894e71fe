/*
 * Builds the watchlist for the UI. Symbols from OptionalRepo are matched to local database rows,
 * then overlaid with server sort and quote details, then given 5-minute kline series, and the
 * result is split by exchange. The Compose states priceSort and changePSort, together with
 * GroupTypeRepo.riseDrop, drive obtainSortRule, which fills sortFlow. Resets of the socket's
 * clearMap clear the klines and restart polling. Polling is skipped until updateStockList has
 * supplied a non-empty list.
 */
package com.app.watch.vm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.base.bean.GroupType
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IOptionalBean
import com.app.base.utils.kt.currentGroupType
import com.app.belsarel.ChiefDateBase
import com.app.net.api.quote.ApiGroupSort
import com.app.net.api.quote.ApiQuoteKlineM5
import com.app.socket.SocketManage
import com.app.ui.bean.ListSort
import com.app.ui.ui.search.OptionalRepo
import com.app.watch.bean.StockBean
import com.app.watch.bean.toStockBean

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class WatchVM : ViewModel() {
    /**
     * At most one kline polling loop is held here. startPeriodicKline replaces it and
     * cancelPeriodicJob stops it.
     */
    private var periodicJob: Job? = null
    private val repo = OptionalRepo
    /**
     * Keyed by subscribeCode. Entries are only added or overwritten by polling, and the map is
     * emptied only on a socket clearMap reset.
     */
    private val klineM5flow = MutableStateFlow<Map<String, List<BigDecimal>>>(emptyMap())
    /**
     * The order of this list is the display order while a sort is active. Each entry's code is
     * matched against StockBean.codeSort.
     */
    private val sortFlow = MutableStateFlow<List<ApiGroupSort.ApiGroupSortBean>>(emptyList())
    /**
     * priceSort and changePSort are kept mutually exclusive by the listeners in startListeners:
     * setting one to a value other than NONE resets the other.
     */
    val priceSort = mutableStateOf<ListSort>(ListSort.NONE)
    val changePSort = mutableStateOf<ListSort>(ListSort.NONE)
    val groupTypeFlow = MutableStateFlow<GroupType?>(null)
    val groupType get() = groupTypeFlow
    /**
     * Only the flip matters, not the value. Each toggle re-runs the database stage of
     * optionalStocks.
     */
    private val dbRefreshFlow = MutableStateFlow(false)

    /**
     * The type is stored in the shared GroupTypeRepo as well, so resetGroupType can restore it
     * later.
     */
    fun setGroupType(groupType: GroupType) {
        GroupTypeRepo.groupType = groupType
        groupTypeFlow.update { groupType }
    }

    /**
     * Holds a pair of ints per group. getListState inserts 0 to 0 the first time a group is read.
     */
    private val listStates = mutableMapOf<GroupType, Pair<Int, Int>>()
    fun saveListState(group: GroupType, first: Int, second: Int) {
        listStates[group] = first to second
    }

    /**
     * The call runs in viewModelScope, so it is dropped if the ViewModel is cleared within the 100
     * ms delay.
     */
    fun saveToRemote() {
        viewModelScope.launch {
            delay(100)
            repo.saveToRemote()
        }
    }

    fun addStocks(
        stock: List<StockBean>,
        exchange: Exchange?
    ) {
        repo.sortStocks(stock, exchange)
    }
    fun moveStockToTop(stock: StockBean) {
        repo.moveStockToTop(stock)
    }

    fun cancelPeriodicJob() {
        periodicJob?.cancel()
    }

    /**
     * Stops only the polling. The stock lists and the klines already fetched stay in place.
     */
    fun onDisposeOptionalUI() = cancelPeriodicJob()

    fun getListState(group: GroupType): Pair<Int, Int> {
        return listStates.getOrPut(group) { 0 to 0 }
    }

    override fun onCleared() {
        cancelPeriodicJob()
        dbUpdateJob?.cancel()
        super.onCleared()
    }

    /**
     * There are three stages. First, the repository list becomes StockBeans whenever it changes or
     * dbRefreshFlow flips. Second, sort details are overlaid and the list is reordered. Third,
     * klines are attached. priceSort and changePSort are read here but are not flow sources, so a
     * new order shows only after sortFlow updates. Lazily starts on the first collector and keeps
     * running afterwards.
     */
    val optionalStocks = combine(
        combine(repo.optionalStocks, dbRefreshFlow) { stocks, _ ->
            obtainStockBeans(stocks)
        }, sortFlow) { stocks, sorts ->
        val sortMap = sorts.associateBy { it.code }

        val bean = stocks.map { stock ->
            val sort = sortMap[stock.codeSort]
            // Each bean is copied before fields are set, whether or not a sort entry exists.
            if (sort != null) {
                stock.copy().apply {
                    preDetail = sort.preDetail
                    postDetail = sort.postDetail
                    tradeDetail = ApiGroupSort.PrePostDetail(
                        sort.nominal,
                        sort.changePercent,
                        sort.change
                    )
                }
            } else {
                stock.copy()
            }
        }

        // Beans are ordered by their index in sorts, and codes absent from sorts get
        // Int.MAX_VALUE. For example, with sorts [B, A] and stocks [A, C, B], B (0) comes first,
        // then A (1), then C. Because sortedWith is stable, unmatched beans keep their repository
        // order at the end.
        if (priceSort.value == ListSort.NONE && changePSort.value == ListSort.NONE) bean
        else bean.sortedWith { a, b ->
            val ai = sortMap[a.codeSort]?.let { sorts.indexOf(it) } ?: Int.MAX_VALUE
            val bi = sortMap[b.codeSort]?.let { sorts.indexOf(it) } ?: Int.MAX_VALUE
            ai.compareTo(bi)
        }
    }.combine(klineM5flow) { stocks: List<StockBean>, lines: Map<String, List<BigDecimal>> ->
        stocks.map { stock ->
            lines[stock.subscribeCode]?.let { list -> stock.copy().apply { this.klineList = list } }
                ?: stock
        }.toList()
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily, emptyList()
    )
    /**
     * Both US stocks and US options are included, so option beans also appear in optionalOption.
     */
    val optionalUs = optionalStocks.map {
        it.filter { stock ->
            stock.exchange == Exchange.US.type || stock.exchange == Exchange.USOption.type
        }.toList()
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily, emptyList()
    )
    val optionalHk = optionalStocks.map {
        it.filter { stock ->
            stock.exchange == Exchange.HK.type
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val optionalOption = optionalStocks.map {
        it.filter { stock ->
            stock.exchange == Exchange.USOption.type
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    init {
        startListeners()
    }

    val scrollTop = MutableSharedFlow<Boolean>()

    /**
     * f1 and f2 drop their first snapshot, so only later changes trigger a sorted fetch. f3 does
     * not drop, so a fetch happens at start. If price is set while change is active, f1 resets
     * change and f2 then fires with NONE, which leaves price alone and sends one more request.
     */
    fun startListeners() {
        viewModelScope.launch {
            val f1 = snapshotFlow { priceSort.value }
                .drop(1)
                .onEach {
                    if (it != ListSort.NONE) changePSort.value = ListSort.NONE
                    obtainSortRule(true)
                }

            val f2 = snapshotFlow { changePSort.value }
                .drop(1)
                .onEach {
                    if (it != ListSort.NONE) priceSort.value = ListSort.NONE
                    obtainSortRule(true)
                }
            val f3 = snapshotFlow { GroupTypeRepo.riseDrop.value }
                .onEach {
                    obtainSortRule()
                }
            merge(f1, f2, f3).collect()
        }

        viewModelScope.launch {
            // Pairing the flow with its drop(1) means nothing is emitted until the repository list
            // changes after its first value. debounce then collapses a burst of edits into one
            // sort request after 1 s of quiet.
            combine(repo.optionalStocks, repo.optionalStocks.drop(1), ::Pair)
                .debounce(1000)
                .collect { (new, old) ->
                    obtainSortRule()
                }
        }
        // Only clearMap values with more than one entry pass. The first of them is skipped, as are
        // repeats. Each remaining one clears the klines, waits 300 ms, restarts polling and
        // refetches the sort.
        viewModelScope.launch {
            SocketManage
                .clearMap
                .filter { it.size > 1 }
                .drop(1)
                .distinctUntilChanged()
                .collect {
                    if (it.size > 1) {
                        klineM5flow.update { emptyMap() }
                        delay(300)
                        startPeriodicKline()
                        obtainSortRule()
                    }
                }
        }
    }

    fun resetGroupType() {
        // The value stored by setGroupType wins. currentGroupType() is used only when none was
        // stored.
        groupTypeFlow.update { GroupTypeRepo.groupType ?: currentGroupType() }
    }

    /**
     * This object outlives the ViewModel instances. riseDrop is a Compose state that f3 observes.
     */
    object GroupTypeRepo {
        var groupType: GroupType? = null
        val riseDrop = mutableStateOf(false)
        fun toggleRiseDrop() {
            riseDrop.value = !riseDrop.value
        }

        fun updateAggregateQuoteTarget(type: GroupType) {
            groupType = type
        }
    }

    private var dbUpdateJob: Job? = null

    /**
     * Database keys take the form symbol@exchangeType. The rows returned by dao.deleteStocks are
     * indexed by symbol+exchange with no separator, and each input is looked up the same way. The
     * previous observer job is replaced by one that watches getStocks(keys), skips its first
     * emission and flips dbRefreshFlow on each change, which calls this function again. If the
     * list is empty, the new job does nothing.
     */
    suspend fun obtainStockBeans(list: List<IOptionalBean>): List<StockBean> {
        val keys = list.map {
            it.iSymbolName + "@" + it.exchangeType
        }
        val database = ChiefDateBase.database
        val dao = database.getStockDao()

        val stocks = dao.deleteStocks(keys)
        dbUpdateJob?.cancel()
        dbUpdateJob = viewModelScope.launch {
            if (keys.isNotEmpty()) {
                dao.getStocks(keys)
                    .distinctUntilChanged()
                    .drop(1)
                    .collect {
                        dbRefreshFlow.value = !dbRefreshFlow.value
                    }
            }
        }
        val map = stocks.associateBy { it.symbol + it.exchange }
        return list.map {
            // Stocks missing from the local database get a placeholder bean
            map[it.iSymbolName + it.exchangeType]?.toStockBean()
                ?: if (it.exchangeBean != Exchange.HK && it.exchangeBean != Exchange.US) {
                    // A symbol with no database row and an exchange other than HK or US becomes an
                    // option bean, with its option fields taken from the IOptionalBean. HK and US
                    // symbols become an unknown stock instead.
                    StockBean(
                        it.iSymbolName,
                        it.exchangeType,
                        it.iSymbolName,
                        SymbolType.OPTION.type,
                        it.iSymbolName,
                        putCall = it.obtainPutOrCall(),
                        relateSymbol = it.obtainOptionRelateName(),
                        maturityDate = it.obtainMaturityDate(),
                        exercisePrice = it.obtainExercisePrice(),
                        optionType = it.obtainOptionType()
                    )
                } else {
                    StockBean(
                        it.iSymbolName,
                        it.exchangeType,
                        it.iSymbolName,
                        SymbolType.UNKNOWSTOCK.type,
                        it.iSymbolName
                    )
                }
        }
    }

    fun removeStock(stock: StockBean) {
        repo.removeStock(stock)
    }

    fun removeStocks(stocks: List<StockBean>) {
        repo.removeStocks(stocks)
    }

    fun refresh() {
        repo.obtainOptionStock()
    }
    private var currentList = listOf<StockBean>()
    /**
     * Each minute the fetch runs in a child coroutine, so a slow request does not push back the
     * next tick, and cancelling periodicJob stops the children too. currentList is read at every
     * tick, and fetched entries are merged into existing ones by putAll.
     */
    fun startPeriodicKline() {
        cancelPeriodicJob()
        periodicJob = viewModelScope.launch {
            while (isActive) {
                launch {
                    if (currentList.isEmpty()) return@launch
                    val klinesMap = ApiQuoteKlineM5.fetchKlines(currentList)
                    if (klinesMap.isSuccess) {
                        klineM5flow.update { origin -> origin.toMutableMap().apply { putAll(klinesMap.getOrThrow() as Map<String, List<BigDecimal>>) } }
                    }
                }
                delay(60_000)
            }
        }
    }

    /**
     * The call runs on Dispatchers.IO. The change sort maps to (false, isAsc) and the price sort
     * to (true, isAsc); for example, priceSort DESC gives (true, false). Without an active sort,
     * riseDrop is not passed on. If the fetch fails, sortFlow keeps its last list and nothing is
     * emitted.
     */
    fun obtainSortRule(isSort: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val (isAmountM, isAsc) = when {
                changePSort.value != ListSort.NONE ->
                    false to (changePSort.value == ListSort.ASC)

                priceSort.value != ListSort.NONE ->
                    true to (priceSort.value == ListSort.ASC)

                else ->
                    false to false
            }
            val data = if (priceSort.value != ListSort.NONE || changePSort.value != ListSort.NONE)
                ApiGroupSort.fetchGroupSort(isAmountM, isAsc, GroupTypeRepo.riseDrop.value)
            else ApiGroupSort.fetchGroupSort(null, false)
            if (data.isSuccess) {
                sortFlow.update {
                    data.getOrThrow()
                }
                // scrollTop has no replay, so with no collector at that moment this signal is
                // lost.
                if (isSort) scrollTop.emit(true)
            }
        }

    }

    fun updateStockList(stock: List<StockBean>) {
        // Empty lists are ignored, so polling continues with the last non-empty list. Each
        // accepted call restarts polling, and the first fetch runs at once.
        if (stock.isEmpty()) return
        currentList = stock
        startPeriodicKline()
    }

    fun refreshStock() = saveToRemote()
}
