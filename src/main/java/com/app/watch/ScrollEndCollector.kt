package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.app.base.bean.GroupType
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM
import kotlinx.coroutines.flow.FlowCollector

/**
 * When the list of the shown group stops scrolling, hands the rows on screen to the view model,
 * which polls the mini-chart klines for them.
 */
class ScrollEndCollector(
    private val lazyListState: LazyListState,
    private val groupBean: GroupType,
    private val watchVM: WatchVM,
    private val favStockBaseBean: State<List<StockBean>>,
    private val groupType: State<GroupType?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (groupType.value != groupBean) return
        val stocks = favStockBaseBean.value
        watchVM.updateStockList(lazyListState.layoutInfo.visibleItemsInfo.mapNotNull { stocks.getOrNull(it.index) })
    }
}
