/*
 * Groups the Warrants and CBBC sub-rankings under one rank entry and forwards header and row
 * drawing to whichever one `currentLabels` holds. The tile's own look (background, icon colour,
 * icon, label) and its symbol tag stay fixed here. `typeString` follows the selected sub-ranking
 * instead. Because `currentLabels` is Compose state, assigning a different sub-ranking recomposes
 * the delegated title and rows. Sorting is handed to the sub-rankings too.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

class WarrantsRank(
    override val subLabels: List<FeaturedRankBean> = listOf(Warrants(), CBBC()),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0])
) : FeaturedRankBean(
    subLabels = subLabels,
    currentLabels = currentLabels
) {

    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // With no sub-ranking selected (null), no row is drawn, and `ShowTitle` below likewise
        // draws no header.
        currentLabels.value?.ShowListItem(isSelection,index,data,rememberScrollState,showMiniChart,onClick)
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        currentLabels.value?.ShowTitle(isSelection,rememberScrollState,showMiniChart,onSortClick)
    }

    @get:Composable
    override val bgColor: Color get() {
        return AppColor.current().warrantsBackground().colorResource()
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        // Only the selected tile gets the warrants-specific icon background; otherwise the shared
        // icon background is used.
        return (if (isSelection) AppColor.current().warrantsIconBackground() else AppColor.current().iconBackground()).colorResource()
    }

    /**
     * Falls back to an empty string when nothing is selected.
     */
    override val typeString: String
        get() = currentLabels.value?.typeString ?: ""
    override val currentSort: FeaturedRankSort.Symbol
        get() = FeaturedRankSort.Symbol()

    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_warrants
    }

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_warrantsCBBCsRank)
    }

    override fun symbolTags(): String {
        return "WARRANT_CBBC"
    }

    override fun onSortClick(sort: FeaturedRankSort) {
        //全部移到下属类去处理了
    }
}
