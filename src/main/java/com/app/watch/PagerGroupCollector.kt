/*
 * Takes scrolling flags for a pager. When scrolling stops, it sets the view model's group type to
 * the group at the pager's current page.
 */
package com.app.watch

import androidx.compose.foundation.pager.PagerState
import com.app.base.bean.GroupType
import com.app.watch.vm.WatchVM
import kotlinx.coroutines.flow.FlowCollector

class PagerGroupCollector(
    private val watchVM: WatchVM,
    private val group: ArrayList<GroupType>,
    private val pagerState: PagerState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Needs one group entry per page. A current page at or past group.size throws
        // IndexOutOfBoundsException.
        if (!value) {
            watchVM.setGroupType(
                group[pagerState.currentPage]
            )
        }
    }
}
