package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort

/**
 * Leaf label with no sub-labels; subclasses supply only the title text and initial order.
 */
abstract class HighLow : FeaturedRankBean(emptyList(), mutableStateOf(null)) {

    /**
     * Read while sortMap is built in the base initializer, so an override must not depend on
     * subclass state set later in construction.
     */
    abstract val listSort: ListSort

    /**
     * Key strings are what callers look up; currentSortState reads "ChangePct" with !!, so
     * renaming or removing that entry throws on construction. Only ChangePct gets listSort, so it
     * starts in the subclass's order and the others start in their own default.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf<String, FeaturedRankSort>(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(listSort)),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap(),
        "high52" to FeaturedRankSort.High52(),
        "low52" to FeaturedRankSort.Low52()
    )

    /**
     * Starts on ChangePct, matching the title label passed to ShowTitle.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf(sortMap["ChangePct"]!!)

    @Composable
    abstract override fun showString(): String

    @Composable
    override fun getBgColor(): Color = Color.Transparent

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color = Color.Transparent

    override fun getIcon(isSelection: Boolean): Int = 0

    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        ShowItem(
            isSelection,
            data,
            this@HighLow,
            rememberScrollState,
            itemHeight,
            showMiniChart,
            index,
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
        ShowTitle(
            isSelection,
            weightList,
            rememberScrollState,
            itemWidth,
            showMiniChart,
            stringResource(R.string.chart_change_pct),
            priceWidth,
            sortMap,
            onSortClick
        )
    }

    /**
     * Re-clicking the current sort changes nothing here, so any toggling of direction is left to
     * the sort's own state.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            // Resets the old column before switching, so only the selected column shows a sort
            // direction.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    override fun getCurrentSort() = currentSortState.value
}
