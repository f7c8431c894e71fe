/*
 * Holds the state and handlers for a paged list of warrants or CBBCs ranked under a chosen index.
 * A screen calls initialize first, which picks the warrants or CBBC tab and loads issuers; the
 * EventAction callbacks then send user actions into State and trigger loadList. loadList reloads
 * the saved filters for the current tab and turns them into request fields with
 * buildRequestFilter. It then merges in the rank's request map and sort parameters and appends
 * each fetched page to pageUiState. Filters are kept per tab in two maps and saved to MMKV as
 * JSON, so they survive restarts.
 */
package com.app.market.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.base.Nav3Controller
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.WarrantsPublisherBean
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.utils.mmkv.MMKVHelper
import com.app.market.market.bean.FeaturedRankSort
import com.app.market.market.bean.SiftBean
import com.app.market.market.bean.WarrantsSiftBean
import com.app.market.market.bean.rank.CBBC
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.market.bean.rank.WarrantsRank
import com.app.market.market.bean.rank.getRequestMap
import com.app.net.repository.QuoteRepository
import com.app.ui.LoadState
import com.app.ui.base.BaseUiState
import com.app.ui.base.IndexUI
import com.app.ui.base.PageUiState
import com.app.ui.bean.ListSort
import com.app.ui.nav.TradeScreen
import com.google.gson.Gson

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WarrantsCBBCVM : ViewModel() {

    /**
     * Kept in state so onStockDetail can navigate; it stays null until initialize runs, and until
     * then stock taps do nothing.
     */
    private var navController = mutableStateOf<Nav3Controller?>(null)

    val leftWidth = 150
    val itemWidth = 95.dp
    val currentExchange = mutableStateOf<Exchange>(Exchange.HK)

    /**
     * Rows requested per page; loadList also compares each returned page against it to decide
     * whether more pages remain.
     */
    val pageSize = 20

    /**
     * Every field is Compose state so the screen recomposes on change. Some defaults read earlier
     * parameters: currentFeaturedRank starts at the first sub-label of warrantsRank,
     * currentIndexUI at the first index, and realtimeBean at an empty bean for that index, so the
     * parameter order matters.
     */
    @Stable
    data class State(
        val warrantsRank: MutableState<FeaturedRankBean> = mutableStateOf(WarrantsRank()), // 权证
        val currentFeaturedRank: MutableState<FeaturedRankBean> = mutableStateOf(warrantsRank.value.subLabels[0]), // 权证  牛熊

        val indexList: SnapshotStateList<IndexUI> = mutableStateListOf(IndexUI.HSI, IndexUI.Hscei, IndexUI.Hstech),
        val currentIndexUI: MutableState<IndexUI> = mutableStateOf(indexList[0]),

        val pageUiState: PageUiState<FeaturedRankList> = PageUiState(),

        val currentSort: MutableState<FeaturedRankSort?> = mutableStateOf(null),

        val showSift: MutableState<Boolean> = mutableStateOf(false),

        val siftMapOfCbbc: SnapshotStateMap<String, List<String>> = mutableStateMapOf(),
        val siftMapOfWarrants: SnapshotStateMap<String, List<String>> = mutableStateMapOf(),


        val realtimeBean: MutableState<RealtimeHKBean> = mutableStateOf(RealtimeHKBean.empty(currentIndexUI.value)),

        val showSearchDialog: MutableState<Boolean> = mutableStateOf(false),

        val publisherList: SnapshotStateList<SiftBean> = mutableStateListOf(),
        val isSiftHighLight: MutableState<Boolean> = mutableStateOf(false),

        ) :
        BaseUiState()

    // 选中指数
    fun onSymbolSelected(it: IndexUI) {
        /**
         * Resets the paging state before loadList so the new index is fetched with fresh paging
         * instead of adding to the old index's state.
         */
        uiState.currentIndexUI.value = it
        uiState.pageUiState.reset()
        loadList()
    }

    fun onFeaturedRankSelected(it: FeaturedRankBean) {
        // Keeps the rank's own current label and the screen's selected rank in step; isCbbc and
        // the request map both read from these.
        uiState.warrantsRank.value.currentLabels.value = it
        uiState.currentFeaturedRank.value = it
        uiState.pageUiState.reset()

        // Clears the sort direction of the previously sorted column so the new tab shows it
        // unsorted; the list is not reloaded here.
        uiState.currentSort.value?.sort?.value = ListSort.NONE
    }

    /**
     * Bundles the view model's handlers as plain function values that the UI can call.
     */
    @Stable
    data class EventAction(
        val selectSymbolId: (IndexUI) -> Unit, // 切换指数
        val selectFeaturedRank: (FeaturedRankBean) -> Unit, // 切换权证、牛熊
        val loadMore: () -> Unit, //加载更多
        val showSift: () -> Unit, // 显示筛选
        val onSortClick: (FeaturedRankSort) -> Unit, //点击排序
        val toStockDetail: (it: IShowNameCode, futures: Boolean) -> Unit, //进行股票详情页
        val clickSearch: () -> Unit,
        val clickFilterSure: (HashMap<String, List<String>>) -> Unit,
        val clickReset: () -> Unit
    )

    val uiState = State()
    /**
     * Each callback is a bound reference to a method of this instance.
     */
    val eventAction = EventAction(
        selectSymbolId = ::onSymbolSelected,
        selectFeaturedRank = ::onFeaturedRankSelected,
        loadMore = ::onLoadMore,
        showSift = ::onShowSift,
        onSortClick = ::onSortClicked,
        toStockDetail = ::onStockDetail,
        clickSearch = ::onSearchClick,
        clickFilterSure = ::onFilterSure,
        clickReset = ::onFilterReset
    )

    /**
     * Loads with whatever page number pageUiState currently holds; loadList itself never changes
     * that number.
     */
    fun onLoadMore() {
        loadList()
    }

    fun onShowSift() {
        uiState.showSift.value = true
    }

    fun onSortClicked(it: FeaturedRankSort) {
        // changeSort has already reset the paging state by the time the list is reloaded.
        changeSort(it)
        loadList()
    }

    fun onStockDetail(it: IShowNameCode, futures: Boolean) {
        // Does nothing when initialize has not yet set a controller.
        navController.value?.let { nav ->
            TradeScreen.openQuotationByCode(nav, it, futures)
        }
    }

    fun onSearchClick() {
        uiState.showSearchDialog.value = true
    }

    fun onFilterSure(chooseMap: HashMap<String, List<String>>) {
        // The chosen map replaces only the current tab's filters; the other tab's filters are left
        // as they are.
        if (isCbbc()) {
            uiState.siftMapOfCbbc.clear()
            uiState.siftMapOfCbbc.putAll(chooseMap)
        } else {
            uiState.siftMapOfWarrants.clear()
            uiState.siftMapOfWarrants.putAll(chooseMap)
        }

        // Saved before loadList, because loadList reloads filters from storage and would otherwise
        // overwrite the new choice with the older saved one.
        saveFilterData(chooseMap)

        uiState.pageUiState.reset()
        loadList()
        uiState.showSift.value = false
    }


    /**
     * Clears only the current tab's in-memory filters and leaves storage untouched, so the next
     * loadList restores the saved filters unless onFilterSure has saved new ones.
     */
    fun onFilterReset() {
        if (isCbbc()) {
            uiState.siftMapOfCbbc.clear()
        } else {
            uiState.siftMapOfWarrants.clear()
        }
    }

    /**
     * Decides which filter map and storage keys are used: true when the selected rank is a CBBC
     * instance, false for any other rank.
     */
    fun isCbbc() = uiState.currentFeaturedRank.value is CBBC


    // 加载数据
    fun loadList() {
        // Skips the call while a load is in progress, so the same page is not requested twice at
        // once.
        if (uiState.pageUiState.loadState.value is LoadState.Loading) return

        // Refreshes the current tab's filters from storage before building the request.
        loadFilterData()
        val filterMap = buildRequestFilter()

        val requestMap = uiState.warrantsRank.value.getRequestMap()

        // Sort parameters come from the selected rank, and missing values are written back into
        // that rank's map as defaults; an empty map becomes isAsc desc with orderByColumn volume.
        val sortMap = uiState.currentFeaturedRank.value.currentSort.requestMap

        val isAsc = sortMap["isAsc"] as? String
        sortMap["isAsc"] = isAsc ?: "desc"

        val orderByColumn = sortMap["orderByColumn"] as? String
        sortMap["orderByColumn"] = orderByColumn ?: "volume"

        // The sort keys are copied to the top level of the request.
        requestMap.putAll(sortMap)

        // Filters and the index symbol go into the nested warrantCBBCRequest map, which
        // getRequestMap must supply as a mutable map; a missing or differently typed entry makes
        // this cast throw.
        val subRequestMap = requestMap["warrantCBBCRequest"] as MutableMap<String, Any>
        subRequestMap.putAll(filterMap)
        subRequestMap["symbolCode"] = uiState.currentIndexUI.value.symBol
        requestMap["warrantCBBCRequest"] = subRequestMap

        // The network call runs on the IO dispatcher, and the state updates below run there too.
        viewModelScope.launch(Dispatchers.IO) {

            // A failed request gives null, which leaves loadState and the list unchanged.
            val response = QuoteRepository.getSymbolStat(
                exchange = currentExchange.value.type,
                pageNum = uiState.pageUiState.page.intValue.toString(),
                pageSize = pageSize.toString(),
                requestMap = requestMap
            ).getOrNull()

            response?.rows?.let { list ->

                uiState.pageUiState.loadState.value = LoadState.Success()

                uiState.pageUiState.dataList.addAll(list)

                // A short page ends paging. With pageSize 20, a page of 13 rows or of none sets
                // hasMore to false, while a page of exactly 20 leaves it true.
                if (list.isEmpty() || list.size < pageSize) {
                    //没有更多了
                    uiState.pageUiState.hasMore.value = false
                }
            }

        }
    }

    // 拉取发行人列表
    fun loadPublisherList() {
        viewModelScope.launch(Dispatchers.IO) {

            // Cached issuers from MMKV are shown first, so the filter has entries before the
            // network reply arrives.
            val publisherList2 = MMKVHelper.getPublisherList2()
            if (publisherList2.isNotEmpty()) {
                val list =
                    WarrantsPublisherBean.jsonStrToList(publisherList2)
                updatePublisherList(list)
            }

            val response = QuoteRepository.getPublisherList(isAbbr = true).getOrNull()

            // Only a non-empty reply replaces the cache and the list; after a failure or an empty
            // reply the cached list stays.
            if (!response.isNullOrEmpty()) {
                val json = Gson().toJson(response)
                MMKVHelper.setPublisherList(json)

                // Copied into a snapshot list because updatePublisherList takes that type.
                val newList = mutableStateListOf<WarrantsPublisherBean>()
                newList.addAll(response)

                updatePublisherList(newList)
            }

        }
    }

    // 保存筛选条件
    fun saveFilterData(chooseMap: HashMap<String, List<String>>) {
        // Stored as JSON under the current tab's key, the same key loadFilterData reads back.
        val newJson = Gson().toJson(chooseMap)

        if (isCbbc()) {
            MMKVHelper.setWarrantsScreeningConditionsOfCbbc(newJson)
        } else {
            MMKVHelper.setWarrantsScreeningConditionsOfWarrants(newJson)
        }
    }



    // 点击排序
    fun changeSort(it: FeaturedRankSort) {
        // The rank's onSortClick runs only when the clicked sort differs from the stored one, but
        // the paging state is reset either way.
        if (uiState.currentSort.value != it) {

            uiState.currentFeaturedRank.value.onSortClick(it)

            uiState.currentSort.value = it
        }
        uiState.pageUiState.reset()

        // 重置列表
    }

    // 更新 发行人列表
    fun updatePublisherList(dataList: SnapshotStateList<WarrantsPublisherBean>) {

        // Rebuilds the issuer options from scratch, each one a custom SiftBean keyed by issuer
        // code and labelled with showStockName.
        uiState.publisherList.clear()
        dataList.forEach {
            val value = it.showStockName
            uiState.publisherList.add(SiftBean.newCustomization(it.issuerCode, value))
        }

        // Reapplies the saved filters after the options change.
        loadFilterData()
    }

    // 加载 筛选的数据
    fun loadFilterData() {
        val json = if (isCbbc()) {
            MMKVHelper.getWarrantsScreeningConditionsOfCbbc2()
        } else {
            MMKVHelper.getWarrantsScreeningConditionsOfWarrants2()
        }

        // When nothing is saved for this tab, the in-memory filters are left untouched.
        if (json.isEmpty()) return

        try {
            val type = object : TypeToken<HashMap<String, List<String>>>() {}.type
            val filterMap = Gson().fromJson<HashMap<String, List<String>>>(json, type)

            // An empty saved map is ignored rather than clearing the current choices; malformed
            // JSON is logged and also ignored.
            if (filterMap.isNotEmpty()) {
                if (isCbbc()) {
                    uiState.siftMapOfCbbc.clear()
                    uiState.siftMapOfCbbc.putAll(filterMap)
                } else {
                    uiState.siftMapOfWarrants.clear()
                    uiState.siftMapOfWarrants.putAll(filterMap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 构建筛选条件
    fun buildRequestFilter(): Map<String, Any> {
        // Each filter key becomes one request field. For single-choice keys only the first
        // selected value is used, and an option not in the lookup table adds no field. For
        // example, a maturity selection of LessMonth3 sets maturityDateType to 3.
        val requestMap = linkedMapOf<String, Any>()

        val map = if (isCbbc()) uiState.siftMapOfCbbc else uiState.siftMapOfWarrants

        map.forEach {
            val key = it.key
            // Warrant and CBBC choices share codes: Subscribe and CbbcTheCattle both send C, and
            // Put and CbbcTheBear both send P.
            if (key == WarrantsSiftBean.WarrantsType.typeString) {
                val firstOrNull = it.value.firstOrNull()
                firstOrNull?.let { type ->
                    mapOf(
                        SiftBean.All.typeString to "All",
                        SiftBean.Subscribe.typeString to "C",
                        SiftBean.Put.typeString to "P",

                        SiftBean.CbbcTheCattle.typeString to "C",
                        SiftBean.CbbcTheBear.typeString to "P",
                    )[type]?.let { typeString ->
                        requestMap["putCall"] = typeString
                    }
                }

            } else if (key == WarrantsSiftBean.Publisher.typeString) {

                if (it.value.isNotEmpty()) {
                    val list = it.value.map { issuerCode ->
                        val value = issuerCode.split("_").getOrNull(1) ?: ""
                        value
                    }.filter { issuerCode ->
                        issuerCode.isNotEmpty()
                    }
                    // issuerCodes is sent as a list, and only when at least one code survives.
                    if (list.isNotEmpty()) {
                        requestMap["issuerCodes"] = list
                    }
                }

            } else if (key == WarrantsSiftBean.MaturityDate.typeString) {

                val firstOrNull = it.value.firstOrNull()
                firstOrNull?.let { type ->

                    mapOf(
                        SiftBean.LessDays7.typeString to "1", // 7天以下
                        SiftBean.LessDays7Month1.typeString to "2",  // 7天至1个月
                        SiftBean.LessMonth3.typeString to "3",  // 1个月至3个月
                        SiftBean.LessMonth3Month6.typeString to "4",  // 3个月至6个月
                        SiftBean.LessMonth6Year1.typeString to "5",  // 6个月至1年
                        SiftBean.LessGreaterYear1.typeString to "6",  // 1年以上
                    )[type]?.let { typeString ->
                        requestMap["maturityDateType"] = typeString
                    }

                }

            } else if (key == WarrantsSiftBean.InOutPrice.typeString) {

                val firstOrNull = it.value.firstOrNull()
                firstOrNull?.let { type ->

                    mapOf(
                        SiftBean.InternalPrice.typeString to "0",
                        SiftBean.ForeignPrice.typeString to "1",
                    )[type]?.let { typeString ->
                        requestMap["itmStatus"] = typeString
                    }

                }

            } else if (key == WarrantsSiftBean.WarrantsState.typeString) {

                val firstOrNull = it.value.firstOrNull()
                firstOrNull?.let { type ->

                    mapOf(
                        SiftBean.Normal.typeString to "1",
                        SiftBean.Suspension.typeString to "2",
                        SiftBean.FirstDay.typeString to "3",
                    )[type]?.let { typeString ->
                        requestMap["tradingStatus"] = typeString
                    }

                }

            } else if (key == WarrantsSiftBean.LeverageRatio.typeString) {

                val firstOrNull = it.value.firstOrNull()
                firstOrNull?.let { type ->

                    mapOf(
                        SiftBean.LessThan1Times.typeString to "1",
                        SiftBean.From1To5Times.typeString to "2",
                        SiftBean.From5To10Times.typeString to "3",
                        SiftBean.MoreThan10Times.typeString to "4",
                    )[type]?.let { typeString ->
                        requestMap["gearingType"] = typeString
                    }

                }

            } else {
                // Any other key is passed through under its own name with its first value, or an
                // empty string when its list is empty.
                val value = it.value.firstOrNull() ?: ""
                requestMap[it.key] = value
            }
        }

        return requestMap
    }


    /**
     * Must run before navigation or issuer filters are used. It stores the controller and selects
     * sub-label 1 when isWarrants is false and 0 otherwise. It then syncs the rank's current label
     * and starts the issuer load, which applies the saved filters through updatePublisherList but
     * does not fetch the list.
     */
    fun initialize(navController: Nav3Controller, isWarrants: Boolean) {
        this.navController.value = navController

        uiState.currentFeaturedRank.value = uiState.warrantsRank.value.subLabels[if (!isWarrants) 1 else 0]
        uiState.warrantsRank.value.currentLabels.value = uiState.currentFeaturedRank.value

        loadPublisherList()
    }
}
