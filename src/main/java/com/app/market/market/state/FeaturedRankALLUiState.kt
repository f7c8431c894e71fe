/*
 * Holds the observable state of the ALL featured-rank view. Every field except currentExchange has
 * a default, and the defaults are derived from the shared exchange state.
 */
package com.app.market.market.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.Exchange
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.ui.base.PageUiState

@Stable
data class FeaturedRankALLUiState(
    val currentExchange: MutableState<Exchange>,
    val featuredRankList: SnapshotStateList<FeaturedRankBean> =
        FeaturedRankBean.getFeaturedRankList(currentExchange.value, true),
    val currentFeaturedRank: MutableState<FeaturedRankBean> = mutableStateOf(featuredRankList[0]),
    val showChooseDialog: MutableState<Boolean> = mutableStateOf(false),
    val showMiniChart: MutableState<Boolean> = mutableStateOf(true),
    val pageUiState: PageUiState<FeaturedRankList> = PageUiState(),
) {
    companion object {
        /**
         * Passes the caller's state object itself, so exchange changes are seen on both sides.
         */
        fun createWithExchange(currentExchange: MutableState<Exchange>): FeaturedRankALLUiState {
            return FeaturedRankALLUiState(currentExchange)
        }

        private val PREVIEW = FeaturedRankALLUiState(mutableStateOf(Exchange.HK))
    }
}
