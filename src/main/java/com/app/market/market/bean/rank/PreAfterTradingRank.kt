/*
 * Groups PreTradingRank and AfterTradingRank under one rank category and hands rows, title,
 * current sort, sort clicks and type string to whichever one currentLabels holds. Its own members
 * supply only the tag, label, icon and colors. Switching currentLabels.value changes what every
 * delegating member returns. While it is null, rows and title draw nothing.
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
 * Defaults to a fresh PreTradingRank and AfterTradingRank, with PreTradingRank selected first
 * because currentLabels reads subLabels[0]. An empty subLabels without an explicit currentLabels
 * throws IndexOutOfBoundsException.
 */
class PreAfterTradingRank(
    override val subLabels: List<FeaturedRankBean> = listOf(
        PreTradingRank(),
        AfterTradingRank()
    ),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0])
) : FeaturedRankBean(
    subLabels,
    currentLabels
) {

    override fun symbolTags(): String {
        return "US_PRE_POST"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_PreAfterTradingRank)
    }


    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        position: Int,
        rankList: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // All arguments, including rankList, pass through unchanged to the selected sub-ranking.
        currentLabels.value?.ShowListItem(
            isSelection,
            position,
            rankList,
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
     * The icon is the same in both selection states; only getBgIconColor reacts to isSelection.
     */
    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_pre_after_trading
    }


    @get:Composable
    override val bgColor: Color get() {
        return themeColor(AppColor.current.preAfterRankBackground)
    }


    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return themeColor(
            if (isSelection)
                AppColor.current.preAfterRankIconSelected
            else AppColor.current.rankIconUnselected
        )
    }

    /**
     * With no selected sub-ranking, reports FeaturedRankSort.Symbol(), and onSortClick below drops
     * the click.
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
