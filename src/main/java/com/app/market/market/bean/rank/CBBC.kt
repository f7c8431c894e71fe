package com.app.market.market.bean.rank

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

/**
 * Starts with an empty list and a null state; the CBBC sort state lives in sortMap and
 * currentSort.
 */
class CBBC : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    /**
     * Zero stands for no icon resource.
     */
    override fun getIcon(isSelection: Boolean): Int = 0

    override fun getTypeString(): String {
        return "CBBC"
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return Color.Transparent
    }

    /**
     * Filled once, on first access: the factory sort state is reset first, then each CBBC title
     * item is keyed by its sortKey, so a duplicate key keeps the last item.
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
     * Built on first access from sortMap, so it starts on the VOL entry; the !! throws if the
     * factory list holds no VOL key.
     */
    val currentSort: MutableState<FeaturedRankSort> by lazy {
        mutableStateOf(
            sortMap[WarrantsCBBCSortItemBean.VOL.featuredRankSort.sortKey]!!
        )
    }


    override fun getCurrentSort(): FeaturedRankSort {
        return currentSort.value
    }

    override fun onSortClick(sort: FeaturedRankSort) {
        // Clicking the current sort keeps its direction; switching clears the old column's
        // direction to NONE before the new sort takes over, so only one column shows an arrow.
        if (sort != currentSort.value) {
            currentSort.value.sort.value = ListSort.NONE
            currentSort.value = sort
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
            // The three cells follow getWeightList() in order: name, latest price (CHI sort),
            // volume (VOL sort).
            WeightedRow(
                Modifier.height(40.dp),
                getWeightList(),
                listOf<@Composable (Modifier) -> Unit>(
                    { modifier -> // 名稱（代號）
                        MarketText(
                            Modifier,
                            modifier,
                            modifier,
                            modifier,
                            Color.Gray,
                            3
                        )
                    },

                    { modifier -> // 最新價
                        SortTitle(
                            modifier,
                            WarrantsCBBCSortItemBean.CHI.featuredRankSort
                        )
                    },
                    { modifier -> // 成交量
                        SortTitle(
                            modifier,
                            WarrantsCBBCSortItemBean.VOL.featuredRankSort,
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
        // In IPO mode no row is drawn, matching ShowTitle, which draws no header then.
        if (modeIpo) return

        // The trailing lambda is empty, so only the base row content is drawn.
        BaseShowListItem(
            index,
            data,
            showMiniChart = showMiniChart,
            onItemClick = onClick
        ) {

        }
    }


    @Composable
    override fun getBgColor(): Color = Color.Transparent

    @Composable
    override fun showString(): String = stringResource(R.string.market_warrants_cbbc)

    override fun symbolTags(): String = "CBBC"
}
