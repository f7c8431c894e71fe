/*
 * Opens the delete dialog only when chooseList has at least one stock. It is throttled through the
 * lastClickTime it shares with the other click handlers, so an accepted click in any of them
 * blocks this one.
 */
package com.app.watch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.app.ui.ui.compose.lastClickTime
import com.app.watch.bean.StockBean

class OpenDeleteDialogClick(
    private val time: Int,
    private val chooseList: SnapshotStateList<StockBean>,
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        openDeleteDialogIfChosen()
    }

    private fun openDeleteDialogIfChosen() {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - time
        // only react when at least [time] ms have passed since the last accepted click
        if (diff >= lastClickTime) {
            if (chooseList.isNotEmpty()) {
                showDeleteDialog.value = true
            }
            // This runs even when the list is empty, so an ignored tap still starts a new throttle
            // window.
            lastClickTime = currentTime
        }
    }
}
