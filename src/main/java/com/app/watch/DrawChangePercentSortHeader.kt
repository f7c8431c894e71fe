/*
 * Draws the sortable header of the change column, using the caller's sort state.
 */
package com.app.watch

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort
import com.app.ui.ui.watch.SortableHeader
import com.app.watch.vm.WatchVM

@Composable
fun BoxScope.drawChangePercentSortHeader(
    changePercentSort: MutableState<ListSort>,
) {
    // The riseDrop flag picks the label. When it is true the header shows chart_change, and when
    // it is false it shows chart_change_pct.
    SortableHeader(
        text = if (WatchVM.GroupTypeRepo.riseDrop.value) stringResource(R.string.chart_change) else stringResource(
            R.string.chart_change_pct
        ),
        up = changePercentSort
    )
}
