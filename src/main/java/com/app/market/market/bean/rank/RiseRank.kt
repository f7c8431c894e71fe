/*
 * Groups the period rise rankings under one tab. It holds a list of sub-labels, Days and Min5 by
 * default, and a state pointing at the selected one, which defaults to the first. Drawing, sort
 * clicks, the current sort and the type string are forwarded to the selected sub-label. The tab's
 * own name, colors, icon and tag come from this class.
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
 * @描述：涨跌幅
 */
class RiseRank(
    override val subLabels: List<FeaturedRankBean> = mutableListOf(Days(), Min5()),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0])
) : FeaturedRankBean(subLabels, currentLabels) {

    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // Nothing is drawn when no sub-label is selected. The default selection reads
        // subLabels[0], so passing an empty list while keeping the default selection throws.
        currentLabels.value?.ShowListItem(
            isSelection, index, data, rememberScrollState,
            showMiniChart, onClick
        )
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        currentLabels.value?.ShowTitle(
            isSelection, rememberScrollState, showMiniChart, onSortClick
        )
    }

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_riseRank)
    }

    @get:Composable
    override val bgColor: Color get() {
        // The tab background and icon background both come from the current AppColor theme.
        return colorResource(AppColor.current.rankBgColor())
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return colorResource(if (isSelection) AppColor.current.selectedIconBgColor() else AppColor.current.iconBgColor())
    }

    override fun symbolTags(): String {
        // Returns a fixed tag rather than one from the selected sub-label.
        return "CHANGE_PERCENT"
    }

    /**
     * Unlike the drawing calls, this throws when no sub-label is selected.
     */
    override val currentSort: FeaturedRankSort
        get() = currentLabels.value?.currentSort!!

    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_rise
    }

    /**
     * Falls back to an empty string when no sub-label is selected.
     */
    override val typeString: String
        get() = currentLabels.value?.typeString ?: ""

    override fun onSortClick(sort: FeaturedRankSort) {
        // Sort state lives in each sub-label, so switching periods keeps each period's own active
        // column.
        currentLabels.value?.onSortClick(sort)
    }
}
