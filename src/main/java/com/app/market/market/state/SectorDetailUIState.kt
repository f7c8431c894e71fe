/*
 * Holds the state of one sector's detail list: which sector and exchange, the sort column and
 * direction, the loaded sector data and the paged symbol rows. Most fields are Compose
 * MutableState, so setting their value recomposes whatever reads them without copying the object.
 */
package com.app.market.market.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.net.api.quote.SectorDetailBean
import com.app.net.api.quote.SymbolDetail
import com.app.ui.base.PageUiState

/**
 * page is the only plain field, so changing it needs copy(). By default the list sorts descending
 * by changePercent on the HK exchange, with init true and isRefresh false.
 */
@Stable
data class SectorDetailUIState(
    val init: MutableState<Boolean> = mutableStateOf(true),
    val page: Int = 0,
    val exchange: MutableState<Exchange> = mutableStateOf(Exchange.HK),
    val code: MutableState<String> = mutableStateOf(""),
    val name: MutableState<String> = mutableStateOf(""),
    val isAsc: MutableState<Boolean> = mutableStateOf(false),
    val orderByColumn: MutableState<String> = mutableStateOf("changePercent"),
    val sectorDetailBean: MutableState<SectorDetailBean> = mutableStateOf(SectorDetailBean()),
    val pageState: PageUiState<SymbolDetail> = PageUiState(),
    val isRefresh: MutableState<Boolean> = mutableStateOf(false),
)
