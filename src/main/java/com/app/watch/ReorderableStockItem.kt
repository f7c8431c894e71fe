/*
 * Renders one row of a reorderable stock watch list in Compose: a selection toggle, the exchange
 * and name cell, a move-to-top button and a drag handle. Selection lives in the caller's shared
 * chooseList, and move-to-top rewrites stockRecords, notifies WatchVM and scrolls the list back to
 * the first item. Both clicks check and record the same shared click timestamp, so a click on one
 * also throttles the other. Dragging is handed to the reorderable library's item scope, and
 * WatchVM refreshes once a drag stops.
 */
package com.app.watch

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * chooseList and stockRecords are owned by the caller and changed in place from here, so every row
 * shares them; index is this row's position and only affects how the to-top button looks.
 */
class ReorderableStockItem(
    private val index: Int,
    private val chooseList: SnapshotStateList<StockBean>,
    private val data: StockBean,
    private val vm: WatchVM,
    private val coroutineScope: CoroutineScope,
    private val stockRecords: MutableState<List<StockBean>>,
    private val lazyListState: LazyListState,
) {

    @Composable
    fun renderItem(itemScope: ReorderableCollectionItemScope, selected: Boolean) {
        // The shadow animates between 0 and 4 dp, so the row rises while selected is true and
        // settles back when it turns false.
        val elevation by animateDpAsState(if (selected) 4.dp else 0.dp, label = "")

        Surface(
            color = AppColor.current.background().colorResource(),
            contentColor = AppColor.current.background().colorResource(),
            shadowElevation = elevation
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(horizontal = horizontalPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Because chooseList is a SnapshotStateList, reading it during composition makes
                // the row recompose when the selection changes; contains matches by StockBean
                // equality.
                val isSelected = chooseList.contains(data)
                Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    (if (isSelected) R.mipmap.ic_select_s else R.drawable.ic_select_n)
                        .composeImage(
                            modifier = Modifier
                                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    val currentTime = System.currentTimeMillis()
                                    // Debounce: proceeds only when now minus 200 ms is at or past
                                    // the value from lastClickTime(), e.g. 1000 then 1300
                                    // passes, 1150 does not.
                                    if (currentTime - 200 >= lastClickTime()) {
                                        // The isSelected branch keeps the list from holding the
                                        // same bean twice.
                                        if (isSelected) chooseList.remove(data) else chooseList.add(
                                            data
                                        )
                                        recordClickTime(currentTime)
                                    }

                                }
                                .size(20.dp),
                        )

                    Spacer(modifier = Modifier.width(8.dp))
                    ExchangeNameItem(data)
                }

                // On the first row the button is only dimmed to half opacity; it stays clickable.
                R.drawable.ic_to_top.composeImage(
                    modifier = Modifier
                        .alpha(if (index == 0) 0.5f else 1f)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            val curTime = System.currentTimeMillis()
                            // This window is 500 ms, wider than the selection toggle's 200 ms:
                            // with a last click at 1000, a click at 1400 is ignored and one at
                            // 1500 goes through.
                            if (curTime - 500 >= lastClickTime()) {
                                // The list is copied, changed and then assigned back, because
                                // assigning a new value to the MutableState is what notifies its
                                // readers; removing before inserting at 0 keeps the item in the
                                // list only once.
                                val list = stockRecords.value.toMutableList()
                                list.remove(data)
                                list.add(0, data)
                                stockRecords.value = list
                                vm.moveStockToTop(data)
                                // scrollToItem is a suspend function, so it runs in the caller's
                                // scope rather than in the click callback.
                                coroutineScope.launch {
                                    lazyListState.scrollToItem(0)
                                }
                                recordClickTime(curTime)
                            }
                        }
                        .size(20.dp)
                )

                Spacer(modifier = Modifier.size(24.dp))
                R.drawable.ic_stock_more.composeImage(
                    modifier = with(itemScope) {
                        // Dragging can only start from this icon, and the view model refreshes
                        // only once the drag ends, not on every move.
                        Modifier
                            .draggableHandle(onDragStopped = { vm.refreshStock() })
                            .size(20.dp)
                    }
                )

            }
        }
    }
}

/**
 * Passes a resource id to the shared composeImage as its data.
 */
@Composable
private fun Int.composeImage(modifier: Modifier = Modifier) = composeImage(data = this, modifier = modifier)
