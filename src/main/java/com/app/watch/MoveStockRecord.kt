package com.app.watch

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.MutableState
import com.app.base.bean.type.Exchange
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

/**
 * Moves the dragged record from its old position to the drop position
 * and hands the new order to the view model.
 */
internal fun moveStockRecord(
    vm: WatchVM,
    exchange: Exchange?,
    stockRecords: MutableState<List<StockBean>>,
    from: LazyListItemInfo,
    to: LazyListItemInfo
) {
    val list = readStockRecords(stockRecords).toMutableList()
    // Remove then insert at the target index; after removal, indices past the source shift down by
    // one, so to.index lands the item exactly at the drop slot.
    list.add(to.index, list.removeAt(from.index))
    setStockRecords(stockRecords, list)
    // Rereads the state so the view model receives the list as stored.
    vm.addStocks(readStockRecords(stockRecords), exchange)
}

private fun readStockRecords(stockRecords: MutableState<List<StockBean>>): List<StockBean> = stockRecords.value

private fun setStockRecords(stockRecords: MutableState<List<StockBean>>, list: List<StockBean>) {
    stockRecords.value = list
}
