/*
 * Draws the price column header. SortableHeader gets the caller's MutableState, so the owner of
 * priceSort and the header share one sort order.
 */
package com.app.watch

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort
import com.app.ui.ui.watch.SortableHeader

@Composable
fun BoxScope.drawPriceSortHeader(
    priceSort: MutableState<ListSort>,
) {
    SortableHeader(
        text = stringResource(R.string.order_price),
        up = priceSort,
    )
}
