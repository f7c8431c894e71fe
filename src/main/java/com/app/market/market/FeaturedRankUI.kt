/*
 * Builds the featured-rank section of a market list by adding three entries to a caller's
 * LazyListScope: a header with the category tabs and an optional sub-label strip, a sticky
 * column-title row, and the ranked rows with an empty placeholder and an expand toggle. Everything
 * is read from FeaturedRankUiState. Every tap goes through the nullable FeaturedRankEventAction
 * callbacks, so a null action leaves the section inert. The selected FeaturedRankBean draws both
 * the column titles and each list row, and one ScrollState from the caller is handed to both.
 * FeaturedRankTitleUI lays out the category tabs with getRankRows and adds edge arrows for
 * scrolling them.
 */
package com.app.market.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.main.LocalApplication
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.market.state.FeaturedRankEventAction
import com.app.market.market.state.FeaturedRankState
import com.app.market.market.state.FeaturedRankUiState
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.emptyTextStyle
import com.app.ui.theme.expandTextStyle
import com.app.ui.theme.labelStyle
import com.app.ui.theme.regularStyle
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import kotlinx.coroutines.launch

/**
 * Not composable itself: it only registers lazy items, so it must be called from inside a
 * LazyColumn content block. The items appear in the order they are added below.
 */
fun featuredRankUI(
    lazyListScope: LazyListScope, featuredRankState: FeaturedRankState, rememberScrollState: ScrollState
) {
    val uiState = featuredRankState.uiState
    val eventAction = featuredRankState.eventAction
    // First item: the section title and a "more" link on the right, then the tab grid and
    // sub-labels.
    lazyListScope.item {
        Row(
            modifier = Modifier.height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.market_specialRank),
                style = textStyle(boldStyle())
            )
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.click {
                    // Opens the full ranking for whichever exchange is current at tap time, since
                    // the state's value is read inside the click lambda.
                    eventAction?.toFeaturedRankAll?.invoke(uiState.currentExchange.value)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.common_more),
                    style = textStyle(regularStyle())
                )
                Spacer(modifier = Modifier.width(4.dp))
                composeImage(
                    id = R.drawable.icon_white_arrow, modifier = Modifier.size(14.dp)
                )
            }
        }

        FeaturedRankTitleUI(uiState, eventAction)
    }

    // Stays pinned at the top while the rows below scroll past; the opaque background keeps rows
    // from showing through it.
    lazyListScope.stickyHeader {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(AppColor.current.background)),
            contentAlignment = Alignment.TopStart
        ) {
            // The same ScrollState goes to this title and to every row, so they all receive one
            // shared horizontal scroll position.
            uiState.currentFeaturedRank.value.ShowTitle(
                isPortrait = false,
                rememberScrollState = rememberScrollState,
                showMiniChart = uiState.showMiniChart,
                onSortClick = { onSortChanged(it) },
            )
        }
    }

    lazyListScope.item {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With no rows, a fixed 198dp placeholder with an image and a no-data message takes
            // the list's place.
            if (uiState.rankList.isEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(198.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_no_stock),
                        contentDescription = "",
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = stringResource(R.string.common_on_data),
                        style = emptyTextStyle(regularStyle()),
                    )
                }
            } else {
                // Each row's look comes from the selected rank bean; a tap opens that entry's
                // detail through onRankListSelected.
                uiState.rankList.forEachIndexed { index, it ->
                    uiState.currentFeaturedRank.value.ShowListItem(
                        isPortrait = false,
                        index = index,
                        rankList = it,
                        rememberScrollState = rememberScrollState,
                        showMiniChart = uiState.showMiniChart,
                        onClick = {
                            onRankListSelected(eventAction, it)
                        }
                    )
                }
                // The toggle is gated on the full list, not on the shown rankList, so it appears
                // only when more than ten entries exist overall: 11 entries show it, 10 hide it.
                if (uiState.rankListAll.size > 10) {
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .click {
                                eventAction?.showMore?.invoke()
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Label and arrow both follow isShowMore: when expanded, the collapse text
                        // shows and the arrow is turned 180 degrees.
                        Text(
                            text = stringResource(
                                if (uiState.isShowMore.value) R.string.market_expand_no else R.string.market_expandMore
                            ),
                            style = expandTextStyle(regularStyle())
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        composeImage(
                            id = R.drawable.ic_arrow_bottom,
                            modifier = Modifier
                                .size(14.dp)
                                .rotate(if (uiState.isShowMore.value) 180f else 0f),
                            tint = colorResource(AppColor.current.normal)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Forwards the tapped entry to the stock-detail callback; nothing happens when the action is null.
 */
private fun onRankListSelected(action: FeaturedRankEventAction?, it: FeaturedRankList) {
    action?.toStockDetail?.invoke(it)
}

private fun onSortChanged(it: FeaturedRankSort) {}

/**
 * Emits one chip per sub-label of the selected rank into lazyRow. The caller passes its own
 * LazyRow scope, so the receiver and the argument are the same scope.
 */
private fun LazyListScope.addSubLabelItems(
    uiState: FeaturedRankUiState, action: FeaturedRankEventAction?, lazyRow: LazyListScope
) {
    with(lazyRow) {
        items(uiState.currentFeaturedRank.value.subLabels) { it ->
            val isSelected = it == uiState.currentFeaturedRank.value.currentLabels.value
            val textColor = colorResource(if (isSelected) AppColor.current.selected else AppColor.current.normal)
            val bgColor = if (isSelected) colorResource(AppColor.current.background) else Color.Transparent
            val borderColor = colorResource(if (isSelected) AppColor.current.selected else AppColor.current.border)
            // Modifier order matters here. The 4dp vertical padding comes before the 32dp height,
            // so each chip takes 40dp with a transparent 4dp margin above and below. That margin
            // is still clickable, while clip, fill and border cover only the 32dp body.
            Row(
                modifier = Modifier
                    .click {
                        // Passes both the owning rank and the tapped label, so the handler knows
                        // which rank's current label to change.
                        action?.setSecondaryLabel?.invoke(uiState.currentFeaturedRank.value, it)
                    }
                    .padding(horizontal = 0.dp, vertical = 4.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(bgColor)
                    .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = it.showString(),
                    style = labelStyle().copy(color = textColor),
                )
            }
        }
    }
}

/**
 * Shows a horizontally scrollable grid of rank tabs with gradient arrow overlays at either edge,
 * followed by the sub-label strip when the selected rank has one.
 */
@Composable
private fun FeaturedRankTitleUI(uiState: FeaturedRankUiState, action: FeaturedRankEventAction?) {
    val scrollState = rememberScrollState()
    // Derived states re-read the scroll offset on each change but only notify when the boolean
    // flips, so the arrows recompose when their visibility changes rather than on every scrolled
    // pixel.
    val showBackArrow = remember {
        derivedStateOf { scrollState.canScrollBackward }
    }
    val showForwardArrow = remember {
        derivedStateOf { scrollState.canScrollForward }
    }
    val coroutineScope = rememberCoroutineScope()

    // Min intrinsic height sizes the Box to the tab grid, which lets the arrow overlays'
    // fillMaxHeight span exactly the grid.
    Box(
        modifier = Modifier.height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .horizontalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This remember has no keys, so the derived state keeps the uiState captured on first
            // composition. It recomputes only when snapshot state read by getRankRows changes.
            val rankRows = remember {
                derivedStateOf {
                    getRankRows(uiState)
                }
            }
            rankRows.value.forEach { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { rank ->
                        rank.ShowTable(rank == uiState.currentFeaturedRank.value) {
                            onRankClick(action, rank, it)
                        }
                    }
                }
            }
        }
        // Shown once the grid is scrolled past the start; tapping animates back to offset 0.
        if (showBackArrow.value) {
            Box(modifier = Modifier
                .click {
                    coroutineScope.launch { scrollState.animateScrollTo(0) }
                }
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            colorResource(AppColor.current.background),
                            Color.Transparent
                        )
                    )
                )
                .padding(0.dp, 0.dp, 10.dp, 0.dp),
                contentAlignment = Alignment.Center
            ) {
                composeImage(
                    id = R.mipmap.app_more_j,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(AppColor.current.icon),
                )
            }
        }
        // Shown while content remains to the right; tapping animates to maxValue, the far end.
        if (showForwardArrow.value) {
            Box(modifier = Modifier
                .click {
                    coroutineScope.launch {
                        scrollState.animateScrollTo(scrollState.maxValue)
                    }
                }
                .align(Alignment.CenterEnd)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.Transparent,
                            colorResource(AppColor.current.background)
                        )
                    )
                )
                .padding(10.dp, 0.dp, 0.dp, 0.dp),
                contentAlignment = Alignment.Center
            ) {
                composeImage(
                    id = R.mipmap.app_more_j,
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(180f),
                    tint = colorResource(AppColor.current.icon),
                )
            }
        }
    }
    // The spacer and label strip are left out when the selected rank has no sub-labels.
    if (uiState.currentFeaturedRank.value.hasSubLabels()) {
        Spacer(Modifier.height(12.dp))
        val labelListState = rememberLazyListState()
        // Keyed on the selected label, so the strip scrolls again whenever the label changes,
        // including a change made elsewhere.
        LaunchedEffect(uiState.currentFeaturedRank.value.currentLabels.value) {
            val targetLabel = uiState.currentFeaturedRank.value.currentLabels.value
            val index = uiState.currentFeaturedRank.value.subLabels.indexOf(targetLabel)
            // indexOf gives -1 when the label is not among subLabels, and the scroll is then
            // skipped.
            if (index >= 0) {
                // Leave the selected label about 150dp in from the start of the row
                val pxValue = (-150 * LocalApplication.application.resources.displayMetrics.density + 0.5f).toInt()
                labelListState.scrollToItem(index, pxValue)
            }
        }
        LazyRow(
            state = labelListState,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            addSubLabelItems(uiState, action, this)
        }
    }
}

// One row for up to three ranks, rows of three up to six, otherwise two rows
private fun getRankRows(uiState: FeaturedRankUiState): List<List<FeaturedRankBean>> {
    // An empty list still yields one empty row. Three or fewer ranks stay in one row; four to six
    // split into a row of three and the remainder, so 5 gives rows of 3 and 2.
    if (uiState.featuredRankList.size <= 3) {
        return listOf(uiState.featuredRankList)
    } else if (uiState.featuredRankList.size <= 6) {
        return uiState.featuredRankList.chunked(3)
    } else {
        // The chunk size is half the count rounded up, which always gives exactly two rows: 7
        // gives rows of 4 and 3, and 8 gives 4 and 4.
        return uiState.featuredRankList.chunked((uiState.featuredRankList.size + 1) / 2)
    }
}

/**
 * Makes the tapped tab the current featured rank; a null action means no change.
 */
private fun onRankClick(action: FeaturedRankEventAction?, rank: FeaturedRankBean, it: FeaturedRankBean) {
    action?.setFeaturedRank?.invoke(rank)
}

/**
 * True when the offset is past the start; this drives the left arrow.
 */
private val ScrollState.canScrollBackward: Boolean
    get() = value > 0

/**
 * True while the offset is short of maxValue. When the content fits, maxValue and the offset are
 * both 0, so both arrows stay hidden.
 */
private val ScrollState.canScrollForward: Boolean
    get() = value < maxValue
