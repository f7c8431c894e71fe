/*
 * Bundles the six callbacks the ALL featured-rank view calls, for choosing a rank or secondary
 * label, opening the choose dialog, loading more, sorting and opening a stock's detail.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.market.market.bean.rank.FeaturedRankBean

@Stable
data class FeaturedRankALLEventAction(
    val setFeaturedRank: (FeaturedRankBean) -> Unit,
    val chooseDialog: () -> Unit,
    val loadMore: () -> Unit,
    val onSortClick: (FeaturedRankSort) -> Unit,
    val setSecondaryLabel: (FeaturedRankBean, FeaturedRankBean?) -> Unit,
    val toStockDetail: (FeaturedRankList) -> Unit,
)
