/*
 * Bundles the featured-rank section's callbacks for choosing a rank or secondary label, showing
 * more, opening the ALL view for an exchange and opening stock detail.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.Exchange
import com.app.market.market.bean.rank.FeaturedRankBean

@Stable
data class FeaturedRankEventAction(
    val setFeaturedRank: (FeaturedRankBean) -> Unit,
    val setSecondaryLabel: (FeaturedRankBean, FeaturedRankBean?) -> Unit,
    val showMore: () -> Unit,
    val toFeaturedRankAll: (Exchange) -> Unit,
    val toStockDetail: (FeaturedRankList) -> Unit,
)
