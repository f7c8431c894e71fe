/*
 * Groups the sector detail screen's callbacks for initialising, loading, refreshing, sorting and
 * paging its data.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable
import com.app.base.bean.type.Exchange

@Stable
data class SectorDetailEventAction(
    val getData: () -> Unit,
    val init: (Exchange, String, String) -> Unit,
    val refresh: () -> Unit,
    val sort: (String) -> Unit,
    val loadMore: () -> Unit,
)
