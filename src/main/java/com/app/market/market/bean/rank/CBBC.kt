/*
 * Defines the CBBC entry of the featured rank list: a rank bean with no icon and transparent
 * colors that draws a three-column header and passes each row to BaseShowListItem. Sort state is
 * kept in sortMap, built lazily from WarrantsCBBCSortItemBeanFactory, and in currentSortState,
 * which starts at the VOL entry and reads sortMap on first use. onSortClick sets the outgoing
 * column's direction to ListSort.NONE before switching. Both rendering functions emit nothing in
 * IPO mode.
 */
package com.app.market.market.bean.rank

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort
import com.app.ui.ui.watch.WeightedRow

class CBBC : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    /**
     * Returns 0 whether or not the item is selected.
     */
    override fun getIcon(isSelection: Boolean): Int = 0

    /**
     * Returns the same literal as symbolTags.
     */
    override val typeString: String get() {
        return "CBBC"
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return Color.Transparent
    }

    /**
     * Built on first access. resetSortState runs before the entries are copied, and entries are
     * keyed by sortKey, so a repeated key keeps the last item in itemTitleListOfCbbc.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> by lazy {
        mutableStateMapOf<String, FeaturedRankSort>().apply {
            WarrantsCBBCSortItemBeanFactory.resetSortState()
            WarrantsCBBCSortItemBeanFactory.itemTitleListOfCbbc.forEach {
                this[it.featuredRankSort.sortKey] = it.featuredRankSort
            }
        }
    }
    /**
     * The !! throws on first access if the factory's CBBC list has no entry with VOL's sortKey.
     */
    val currentSortState: MutableState<FeaturedRankSort> by lazy {
        mutableStateOf(
            sortMap[WarrantsCBBCSortItemBean.VOL.featuredRankSort.sortKey]!!
        )
    }


    override val currentSort: FeaturedRankSort get() {
        return currentSortState.value
    }

    /**
     * Clicking the already active sort changes nothing here. For example, with VOL active,
     * clicking Price sets VOL's sort to NONE and makes Price current.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            // This must run before the reassignment, because afterwards currentSortState no longer
            // refers to the old entry.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    @Composable
    override fun ShowTitle(
        modeIpo: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {

        //CBBC Column title
        if (modeIpo) return

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start
        ) {
            // The three cells follow weightList in order: name, latest price (Price sort),
            // volume (VOL sort).
            WeightedRow(
                Modifier.height(40.dp),
                weightList,
                listOf<@Composable BoxScope.() -> Unit>(
                    { // 名稱（代號）
                        Text(stringResource(R.string.market_nameCode), color = Color.Gray, maxLines = 1)
                    },

                    { // 最新價
                        SortTitle(
                            stringResource(R.string.market_newestPrice),
                            WarrantsCBBCSortItemBean.Price.featuredRankSort,
                            onSortClick = onSortClick
                        )
                    },
                    { // 成交量
                        SortTitle(
                            stringResource(R.string.trade_transaction_vol),
                            WarrantsCBBCSortItemBean.VOL.featuredRankSort,
                            onSortClick = onSortClick
                        )
                    }
                )
            )
        }
    }

    @Composable
    override fun ShowListItem(
        modeIpo: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // IPO mode emits no row, just as ShowTitle emits no header in that mode.
        if (modeIpo) return

        // The trailing content lambda is empty, so the row shows only what BaseShowListItem draws.
        BaseShowListItem(
            index,
            data,
            showMiniChart = showMiniChart,
            onClick = onClick
        ) {

        }
    }


    @get:Composable
    override val bgColor: Color get() = Color.Transparent

    @Composable
    override fun showString(): String = stringResource(R.string.market_warrants_cbbc)

    override fun symbolTags(): String = "CBBC"
}
