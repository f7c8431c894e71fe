/*
 * Describes the warrants tab of the featured ranking. It starts with no items and filters by the
 * "WARRANT" tag. It has transparent backgrounds and uses the same title string as its label and
 * first column header. Sorting uses two lazy values. sortMap is filled from the factory's warrant
 * sort items, and currentSortState starts at the VOL entry of that map. Because of this, the first
 * read of currentSort or currentSortState also builds sortMap. onSortClick changes
 * currentSortState, while ShowTitle and ShowListItem draw the header and the rows.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort
import com.app.ui.ui.watch.WeightedRow

class Warrants : FeaturedRankBean(
  emptyList(),
  mutableStateOf(null),
) {

  override
  val typeString: String
    get() = "Warrants"

  override
  fun symbolTags() = "WARRANT"

  override
  val currentSort: FeaturedRankSort get() = currentSortState.value

  override
  fun onSortClick(sort: FeaturedRankSort) {
    // Clicking the sort that is already current changes nothing here.
    if (sort != currentSortState.value) {
      // reset sort state if not same
      currentSortState.value.sort.value = ListSort.NONE
      currentSortState.value = sort
    }
  }

  /**
   * The !! throws if the VOL sortKey is not among itemTitleListOfWarrants, because then the map
   * lookup returns null.
   */
  val currentSortState: MutableState<FeaturedRankSort> by lazy {
    mutableStateOf(sortMap[WarrantsCBBCSortItemBean.VOL.featuredRankSort.sortKey]!!)
  }

  /**
   * resetSortState runs before the map is filled, once per Warrants instance. Items that share a
   * sortKey overwrite each other, so the last one wins.
   */
  val sortMap: SnapshotStateMap<String, FeaturedRankSort> by lazy {
    mutableStateMapOf<String, FeaturedRankSort>().apply rtn@{
      WarrantsCBBCSortItemBeanFactory.resetSortState()
      WarrantsCBBCSortItemBeanFactory.itemTitleListOfWarrants.forEach {
        this@rtn[it.featuredRankSort.sortKey] = it.featuredRankSort
      }
    }
  }

  @Composable
  override
  fun showString() = stringResource(R.string.market_warrants_warrants)

  @get:Composable
  override
  val bgColor: Color get() = Color.Transparent

  @Composable
  override
  fun getBgIconColor(isSelection: Boolean) = Color.Transparent

  override
  fun getIcon(isSelection: Boolean) = 0

  @Composable
  override
  fun ShowTitle(
    hidden: Boolean,
    rememberScrollState: ScrollState,
    showMiniChart: MutableState<Boolean>,
    onSortClick: (sort: FeaturedRankSort) -> Unit,
  ) {
    // When hidden, nothing is emitted, so no empty row takes up space.
    if (hidden) return
    Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The three header cells are matched with the entries of weightList in order.
      WeightedRow(
        Modifier.height(40.dp),
        weightList,
        listOf<@Composable BoxScope.() -> Unit>(
          { Text(stringResource(R.string.market_warrants_warrants), maxLines = 1) },
          { Text(stringResource(R.string.market_newestPrice), maxLines = 1) },
          { Text(stringResource(R.string.chart_change_pct), maxLines = 1) },
        ),
      )
    }
  }

  @Composable
  override
  fun ShowListItem(
    hidden: Boolean,
    index: Int,
    data: FeaturedRankList,
    rememberScrollState: ScrollState,
    showMiniChart: MutableState<Boolean>,
    onClick: (FeaturedRankList) -> Unit,
  ) {
    if (hidden) return
    // The row layout comes from BaseShowListItem. This type only adds a small gray note line
    // through the special slot.
    BaseShowListItem(
      index = index,
      data = data,
      showMiniChart = showMiniChart,
      onClick = onClick,
      special = {
        Text("put/call ratio = put volume/call volume", fontSize = 9.sp, color = Color.Gray)
      },
    )
  }
}
