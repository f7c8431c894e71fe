/*
 * Toggles select-all: it empties chooseList when isSelectAll is true, and otherwise fills it with
 * every record in stockRecords.
 */
package com.app.watch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.app.ui.ui.compose.lastClickTime
import com.app.watch.bean.StockBean

class ToggleSelectAllClick(
    private val time: Int,
    private val isSelectAll: State<Boolean>,
    private val chooseList: SnapshotStateList<StockBean>,
    private val stockRecords: MutableState<List<StockBean>>
) : () -> Unit {
    override fun invoke() {
        toggleSelectAll()
    }

    private fun toggleSelectAll() {
        val currentTime = System.currentTimeMillis()
        // With time 200 and lastClickTime 1000, a tap at 1150 gives 950 and is dropped, while a
        // tap at 1200 gives 1000 and is accepted.
        val diff = currentTime - time
        // only react when at least [time] ms have passed since the last accepted click
        if (diff >= lastClickTime) {
            if (isSelectAll.value) {
                chooseList.clear()
            } else {
                // Clearing first keeps each record in the list only once.
                chooseList.clear()
                chooseList.addAll(stockRecords.value)
            }
            lastClickTime = currentTime
        }
    }
}
