/*
 * Holds the Compose state for one market's featured rank board: the selected market, the rank
 * types on offer, the chosen rank and sort, the display toggles and the rank rows.
 * createForExchange builds an instance that shares the caller's market state. It then restores the
 * chosen rank from a type string saved for that market.
 */
package com.app.market.market.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.Exchange
import com.app.base.utils.mmkv.MMKVHelper
import com.app.market.market.bean.FeaturedRankSort
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.market.bean.rank.RealTimeRank

// 特色数据榜 UI 状态
@Stable
data class FeaturedRankUiState(
    val currentExchange: MutableState<Exchange>, // 市场类型
    val featuredRankList: SnapshotStateList<FeaturedRankBean> = FeaturedRankBean.getFeaturedRankList(
        currentExchange.value, false
    ), // 特色榜单列表
    val currentFeaturedRank: MutableState<FeaturedRankBean> = mutableStateOf(RealTimeRank()), // 当前特色榜单
    val currentFeaturedRankSort: MutableState<FeaturedRankSort> = mutableStateOf(FeaturedRankSort.Symbol()), // 当前特色榜单排序
    val isShowMore: MutableState<Boolean> = mutableStateOf(false), // 是否显示更多特色榜单
    val showMiniChart: MutableState<Boolean> = mutableStateOf(true), // 是否显示迷你图
    val rankList: SnapshotStateList<FeaturedRankList> = mutableStateListOf(), // 榜单列表
    val rankListAll: SnapshotStateList<FeaturedRankList> = mutableStateListOf(), // 全部榜单列表
) {
    companion object {
        private val PREVIEW = FeaturedRankUiState(
            currentExchange = mutableStateOf(Exchange.HK)
        )
        /**
         * The caller's MutableState is shared rather than copied, so market switches made outside
         * show up here. featuredRankList is still built once, from the market value at
         * construction.
         */
        fun createForExchange(currentExchange: MutableState<Exchange>): FeaturedRankUiState {
            val state = FeaturedRankUiState(
                currentExchange = currentExchange
            )
            // 按市场读取已保存的榜单类型
            val currentType = when (currentExchange.value) {
                is Exchange.HK -> MMKVHelper.featuredRankTypeHK2
                is Exchange.US -> MMKVHelper.featuredRankTypeUS2
                is Exchange.VA -> ""
                // VA and USOption have no saved rank type and pass an empty string instead.
                Exchange.USOption -> ""
            }
            // Replaces the RealTimeRank default set by the constructor.
            state.currentFeaturedRank.value = FeaturedRankBean.formTypeString(currentType)
            return state
        }
    }
}
