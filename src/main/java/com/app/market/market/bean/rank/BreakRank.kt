package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort

/**
 * Subclasses supply the title, tags and the starting sort direction; everything else is shared
 * across the break-through ranks.
 */
abstract class BreakRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {

    /**
     * getListSort() is called here, while the base class is still being built, so overrides must
     * return a constant and not read subclass fields.
     */
    val sortMap =
        mutableStateMapOf<String, FeaturedRankSort>(
            "Symbol" to FeaturedRankSort.Symbol(),
            "Price" to FeaturedRankSort.Price(),
            "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(getListSort())),
            "VOL" to FeaturedRankSort.VOL(),
            "Change" to FeaturedRankSort.Change(),
            "Turnover" to FeaturedRankSort.Turnover(),
            "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
            "TTM" to FeaturedRankSort.TTM(),
            "MarketCap" to FeaturedRankSort.MarketCap(),
        )

    /**
     * Starts on ChangePct, the only entry seeded with a direction, so the list opens sorted by
     * change percentage.
     */
    val currentSort =
        mutableStateOf(
            sortMap["ChangePct"]!!,
        )

    abstract fun getListSort(): ListSort

    @Composable
    abstract override fun showString(): String

    /**
     * Clicking the active column leaves currentSort unchanged; switching columns first clears the
     * old column's arrow to NONE so only one column ever shows a direction.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSort.value) {
            currentSort.value.sort.value = ListSort.NONE
            currentSort.value = sort
        }
    }


    override fun getCurrentSort() = currentSort.value

    @Composable
    override fun ShowTitle(
        showMinChart: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit,
    ) {
        // The change-percentage label is passed as the header for the ranked column.
        ShowTitle(
            showMinChart = showMinChart,
            weightList = weightList,
            scrollState = rememberScrollState,
            itemWidth = getItemWidth(),
            showMiniChart,
            stringResource(id = R.string.chart_change_pct),
            priceWidth = priceWidth,
            sortList = sortMap,
            sortClick = onSortClick,
        )
    }

    @Composable
    override fun ShowListItem(
        selected: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit,
    ) {

        ShowItem(
            selected = selected,
            data = data,
            this,
            itemHeight = getItemHeight(),
            scrollState = rememberScrollState,
            showMinChart = showMiniChart,
            index = index,
            onClick = onClick,
        )
    }

    /**
     * Zero means no icon resource for this rank type.
     */
    override fun getIcon(isSelection: Boolean) = 0

    @Composable
    override fun getBgIconColor(isSelection: Boolean) = Color.Transparent

    @Composable
    override fun getBgColor() = Color.Transparent
}
