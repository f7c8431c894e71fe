/*
 * Groups eight sub-rankings under one selectable rank category and hands rendering and sorting to
 * the one held in currentLabels. Its own members supply only the tag, label, icon and colors. List
 * rows, title, current sort, sort clicks and type string all come from the selected sub-ranking,
 * so changing currentLabels.value changes what each of those returns. While currentLabels.value is
 * null, rows and title draw nothing and the fallbacks below apply.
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
import com.app.ui.theme.themeColor

/**
 * The default list builds new sub-ranking instances for each MABreakRank. The default
 * currentLabels reads subLabels[0], so passing an empty subLabels without a currentLabels throws
 * IndexOutOfBoundsException.
 */
class MABreakRank(
    override val subLabels: List<FeaturedRankBean> =
        listOf(
            BreakUp250(),
            BreakFall250(),
            BreakUp90(),
            BreakFall90(),
            BreakUp50(),
            BreakFall50(),
            BreakUp20(),
            BreakFall20(),
        ),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0])
) :
    FeaturedRankBean(
        subLabels,
        currentLabels,
    ) {

    override fun symbolTags(): String {
        return "MA_CROSS"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_averageBreak)
    }


    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        position: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // Passes every argument through unchanged, so the row layout is whatever the selected
        // sub-ranking draws.
        currentLabels.value?.ShowListItem(
            isSelection,
            position,
            data,
            rememberScrollState,
            showMiniChart,
            onClick
        )
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        currentLabels.value?.ShowTitle(isSelection, rememberScrollState, showMiniChart, onSortClick)
    }

    /**
     * Returns the same icon whether selected or not; selection shows only through getBgIconColor.
     */
    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_ma_break
    }

    @get:Composable
    override val bgColor: Color get() {
        return themeColor(AppColor.current.breakRankBackground)
    }


    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return themeColor(
            if (isSelection)
                AppColor.current.breakRankIconSelected
            else AppColor.current.rankIconUnselected
        )
    }

    /**
     * Falls back to FeaturedRankSort.Symbol() when no sub-ranking is selected.
     */
    override val currentSort: FeaturedRankSort
        get() = currentLabels.value?.currentSort ?: FeaturedRankSort.Symbol()

    override fun onSortClick(sort: FeaturedRankSort) {
        currentLabels.value?.onSortClick(sort)
    }

    override val typeString: String get() {
        return currentLabels.value?.typeString ?: ""
    }
}
