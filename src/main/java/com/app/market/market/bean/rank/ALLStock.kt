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
 * Ranking that has no list of its own: the chosen sub-board in currentLabels supplies the title,
 * rows, sort and type, and the members below forward to it.
 */
class ALLStock(
    override val subLabels: List<FeaturedRankBean> = listOf(
        MainBoard(),
        SecondBoard()
    ),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0])
) : FeaturedRankBean(subLabels, currentLabels) {
    override val bgColor: Color
        @Composable
        get() = AppColor.current().featuredRankBg().colorResource()

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return if (isSelection) {
            AppColor.current().iconBgSelected().colorResource()
        } else {
            AppColor.current().iconBgNormal().colorResource()
        }
    }

    /**
     * When no sub-board is selected, the sort falls back to a fresh Symbol sort instead of null.
     */
    override val currentSort: FeaturedRankSort
        get() = currentLabels.value?.let {
            it.currentSort
        } ?: FeaturedRankSort.Symbol()

    override val typeString: String
        get() = currentLabels.value?.typeString?:""
    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_all_stock
    }

    @Composable
    override fun ShowListItem(
        isRefresh: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // Draws nothing while no sub-board is selected.
        currentLabels.value?.ShowListItem(
            isRefresh, index, data, rememberScrollState, showMiniChart, onClick
        )
    }

    @Composable
    override fun ShowTitle(
        isRefresh: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        currentLabels.value?.ShowTitle(
            isRefresh, rememberScrollState, showMiniChart, onSortClick
        )
    }

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_allStocksRank) //全部股票榜
    }

    override fun symbolTags(): String {
        return "ALL"
    }

    /**
     * The sort belongs to the selected sub-board, so switching boards brings back that board's own
     * sort.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        currentLabels.value?.onSortClick(sort)
    }
}
