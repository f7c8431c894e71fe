package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort

/**
 * @描述：上涨、五日、五分排行榜
 */
abstract class Rise : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    /**
     * Each percent-change column gets its own sort object so switching periods keeps its
     * direction. All three start descending so the largest movers lead.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "ChangePct5min" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "ChangePct5day" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap()
    )

    // 按周期选择默认的涨跌幅排序
    val currentSortState = when (this) {
        is Days -> mutableStateOf(sortMap["ChangePct"]!!)
        is Min5 -> mutableStateOf(sortMap["ChangePct5min"]!!)
        is Days5 -> mutableStateOf(sortMap["ChangePct5day"]!!)
        else -> mutableStateOf(sortMap["ChangePct"]!!)
    }

    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // This object is passed twice, once as the owner of the sort state and once as the layout
        // source.
        ShowItem(
            isSelection, data, this, rememberScrollState, this,
            showMiniChart, index, itemHeight, onClick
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
            isSelection, weightList, rememberScrollState, itemWidth, this,
            showMiniChart, priceWidth, sortMap, onSortClick
        )
    }

    @Composable
    abstract fun getRiseTitleString(): String

    @Composable
    abstract override fun showString(): String

    @Composable
    override fun getBgColor(): Color {
        // Period sub-rankings draw no card background or icon. Those come from the parent
        // RiseRank.
        return Color.Transparent
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return Color.Transparent
    }

    override fun getIcon(isSelection: Boolean): Int {
        // 0 means no icon resource.
        return 0
    }

    /**
     * Only one column is sorted at a time. The old column is cleared to NONE before the new one
     * takes over, so two headers never both show a direction. Clicking the current column leaves
     * it in place so its direction can be toggled elsewhere.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    override val currentSort: FeaturedRankSort
        get() = currentSortState.value
}
