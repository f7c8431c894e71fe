/*
 * Shows one watchlist group as a drag-reorderable list with a bottom action bar. The group key
 * picks which of the view model's stock flows to collect, and which exchange, if any, goes with
 * each reorder. The collected list is copied into a mutable state that drag callbacks and rows
 * edit, while a separate selection list feeds the select-all flag and the bottom bar. Both the
 * copy and the selection are rebuilt whenever the collected list changes, so a new emission drops
 * any local order and selection.
 */
package com.app.watch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.bean.GroupType
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.toDisplayText
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.bottomHigh
import com.app.ui.ui.compose.horizontalPadding
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

import kotlinx.coroutines.flow.StateFlow

import sh.calvin.reorderable.rememberReorderableLazyListState

@Composable
fun GroupDetailUI(navController: Nav3Controller, key: String) {
    val vm: WatchVM = viewModel()
    // Keyed on key so the same flow is reused across recompositions; any unmatched key falls back
    // to the full watchlist flow, the same as ALL.
    val flow: StateFlow<List<StockBean>> = remember(key) {
        when (key) {
            GroupType.ALL.type -> vm.optionalStocks
            GroupType.HK.type -> vm.optionalHk
            GroupType.US.type -> vm.optionalUs
            GroupType.USOption.type -> vm.optionalOption
            else -> vm.optionalStocks
        }
    }
    // Only HK, US and USOption map to an exchange; ALL and unmatched keys give null.
    val exchange = remember(key) {
        when (key) {
            GroupType.HK.type -> Exchange.HK
            GroupType.US.type -> Exchange.US
            GroupType.USOption.type -> Exchange.USOption
            else -> null
        }
    }

    // Passing an initial value selects the general Flow overload, so the first frame shows an
    // empty list until collection delivers the current value.
    val stockList by flow.collectAsState(emptyList())
    // Editable copy of the group's stocks, reset whenever the source list changes
    val stockRecords = remember(stockList) { mutableStateOf<List<StockBean>>(stockList.toMutableList()) }

    // A new empty selection is remembered for each new stockList; it is handed to every row and to
    // the bottom bar.
    val chooseList = remember(stockList) { mutableStateListOf<StockBean>() }
    // True only when every record is chosen and there is at least one: 3 records with 3 chosen
    // gives true, 0 with 0 gives false.
    val isSelectAll = remember(stockRecords.value) {
        derivedStateOf {
            chooseList.size == stockRecords.value.size && chooseList.isNotEmpty()
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Unlike flow and exchange, this is not keyed on key.
        val groupType = remember { GroupType.forType(key) }
        AppTitleUI(
            title = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding)
                        .height(44.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Title(groupType.showString().toDisplayText()) {
                        navController.popBackStack()
                    }
                }
            },
        ) {
            // One list state is shared by the reorder state, the rows and the LazyColumn, so drag
            // positions match what is shown.
            val lazyListState = rememberLazyListState()
            val rememberCoroutineScope = rememberCoroutineScope()
            // Drag callbacks update stockRecords through moveStockRecord with the group's exchange.
            val reorderableLazyListState = rememberReorderableLazyListState(lazyListState) { from, to ->
                moveStockRecord(vm, exchange, stockRecords, from, to)
            }
            // weight(1f) gives the list the height left above the fixed-height bottom bar.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), state = lazyListState) {
                val list = stockRecords.value
                // The key lets the list follow an item while it moves; two records with the same
                // typeAndCode and iSymbolId would give a duplicate key, which LazyColumn rejects.
                itemsIndexed(list, key = { _, item ->
                    item.typeAndCode + item.iSymbolId
                }) { index, _ ->
                    drawItem(
                        this,
                        index,
                        list,
                        reorderableLazyListState,
                        chooseList,
                        vm,
                        rememberCoroutineScope,
                        stockRecords,
                        lazyListState
                    )
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomHigh),
                contentAlignment = Alignment.BottomCenter
            ) {
                Card(
                    shape = RoundedCornerShape(0.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
                ) {
                    drawBottom(key, chooseList, isSelectAll, stockRecords, vm)
                }
            }
        }
    }
}
