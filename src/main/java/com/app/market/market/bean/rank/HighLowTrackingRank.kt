/*
 * Groups six new-high and new-low rankings under one tab and forwards everything that depends on
 * the chosen ranking to the sub-label held in currentLabels. Row and header drawing, sort clicks,
 * the current sort and typeString all read currentLabels at call time, so changing that state
 * switches all of them together. Only the tab's own title, colours, icon and tag are fixed here.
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

/**
 * 创新高创新低
 */
class HighLowTrackingRank(
    override val subLabels: List<FeaturedRankBean> = listOf(NewHigh(), NewLow(), YearHigh(), YearLow(), MonthlyHigh(), MonthlyLow()),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0]),
) : FeaturedRankBean(subLabels, currentLabels) {

    /**
     * A fixed tag for the whole group, the same whichever sub-label is chosen.
     */
    override fun symbolTags(): String = "PRICE_EXTREME"

    @Composable
    override fun showString(): String = stringResource(R.string.market_highLowTrackerRank)

    @get:Composable
    override val bgColor: Color get() = colorResource(AppColor.current.featuredRankBg())

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color = colorResource(
        if (isSelection) AppColor.current.selectedIconBg() else AppColor.current.unselectedIconBg()
    )

    override fun getIcon(isSelection: Boolean) = R.mipmap.market_high_low_tracking

    /**
     * Empty when no sub-label is selected.
     */
    override val typeString: String get() = currentLabels.value?.typeString ?: ""

    /**
     * 使用当前子标签的展示列表
     */
    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        currentLabels.value?.ShowListItem(isSelection, index, data, rememberScrollState, showMiniChart, onClick)
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // With no current sub-label, nothing is drawn for the header, and the same holds for the
        // rows above.
        currentLabels.value?.ShowTitle(isSelection, rememberScrollState, showMiniChart, onSortClick)
    }

    /**
     * Sort clicks go to the current sub-label and are dropped when none is chosen.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        currentLabels.value?.onSortClick(sort)
    }

    /**
     * Falls back to a newly created Symbol sort when no sub-label is selected.
     */
    override val currentSort: FeaturedRankSort get() = currentLabels.value?.currentSort ?: FeaturedRankSort.Symbol()

}
