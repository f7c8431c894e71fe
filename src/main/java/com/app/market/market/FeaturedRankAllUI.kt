/*
 * Renders the full-screen featured ranking page for one exchange. It shows a tab row of rank
 * categories, an optional row of sub-labels for the selected category, a sort header, and a paged
 * stock list. All state is read from the view model's featuredRankState. Every tap goes through a
 * small helper into the nullable FeaturedRankALLEventAction callbacks, so a tap does nothing while
 * that action or the callback is null. The view model must be initialized with the nav controller
 * and exchange before it supplies data, and a new selection scrolls its row to keep the chosen
 * item in view.
 */
@file:JvmName("FeaturedRankAllUIScreen")

package com.app.market.market

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.main.LocalApplication
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.Exchange
import com.app.market.market.bean.FeaturedRankSort
import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.market.state.FeaturedRankALLEventAction
import com.app.market.market.state.FeaturedRankALLUiState
import com.app.market.vm.FeaturedRankAllVM
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.State2LazyColumn
import com.app.ui.ui.compose.TitleBack
import com.app.ui.base.PageUiState
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.dialog.RadioDialog
import com.app.ui.theme.AppColor
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.tabSelectedTextStyle
import com.app.ui.theme.tabTextStyle
import com.app.ui.theme.toColor

@Composable
fun FeaturedRankAllUI(navController: Nav3Controller, exchange: Exchange) {

    // Obtained from the current ViewModelStoreOwner, so the same instance and its state survive
    // recomposition.
    val vm: FeaturedRankAllVM = viewModel<FeaturedRankAllVM>()
    // Keyed on Unit, so initialize runs once when this composable enters composition; a later
    // change of exchange alone does not call it again.
    LaunchedEffect(Unit) {
        vm.initialize(navController, exchange)
    }
    // Both values are read again on every recomposition; eventAction may be null, which is why
    // each helper below uses safe calls.
    val uiState: FeaturedRankALLUiState = vm.uiState.featuredRankState.uiState
    val eventAction: FeaturedRankALLEventAction? = vm.uiState.featuredRankState.eventAction
    // The dialog is shown only while showChooseDialog is true. The cast assumes every entry of
    // featuredRankList is a FeaturedRankBean, and a pick takes the same path as tapping a tab.
    RadioDialog(
        show = uiState.showChooseDialog,
        title = stringResource(R.string.market_choose_rank),
        selection = uiState.currentFeaturedRank.value,
        data = uiState.featuredRankList,
        onClick = { bean -> onRankSelected(eventAction, bean as FeaturedRankBean) }
    )
    AppTitleUI(
        titleBarContent = { renderTitle(exchange, navController) },
        content = {
            renderContent(uiState, eventAction)
        }
    )
}

/**
 * Removes one entry from the back stack.
 */
private fun onBackClick(navController: Nav3Controller) {
    navController.popBackStack()
}


@Composable
private fun renderTitle(exchange: Exchange, navController: Nav3Controller) {
    // The exchange name and the localized title are joined with no separator between them.
    TitleBack(
        title = exchange.showString() + stringResource(R.string.market_specialRank),
        onBack = {
            onBackClick(navController)
        }
    )
}

/** 一级排名筛选回调 */
fun onRankSelected(action: FeaturedRankALLEventAction?, bean: FeaturedRankBean) {
    // Public and shared by the dialog and the tab row; it is a no-op if the action or its
    // setFeaturedRank callback is null.
    action?.setFeaturedRank?.invoke(bean)
}

/** 排名筛选排序回调 */
private fun onSortSelected(action: FeaturedRankALLEventAction?, sort: FeaturedRankSort) {
    action?.onSortClick?.invoke(sort)
}

/** 状态页操作回调 */
private fun onPrimaryAction(action: FeaturedRankALLEventAction?) {
    // Passed as requestData to the state list, so every data request that State2LazyColumn makes
    // ends up in loadMore.
    action?.loadMore?.invoke()
}

/** 列表行点击回调 */
private fun onListSelected(action: FeaturedRankALLEventAction?, item: FeaturedRankList) {
    // Called from each list row with the stock that row shows.
    action?.toStockDetail?.invoke(item)
}

@Composable
private fun renderContent(
    uiState: FeaturedRankALLUiState,
    eventAction: FeaturedRankALLEventAction?,
) {
    // CenterEnd lets the 44dp "more" icon overlay the right end of the tab row; the row's 50dp end
    // padding keeps the last tab from sitting under it.
    Box(contentAlignment = Alignment.CenterEnd) {
        val rankListState = rememberLazyListState()
        // Reruns whenever the selected rank changes. indexOf returns -1 for a rank missing from
        // the list, and then no scroll happens. The offset converts -150dp to pixels: at density
        // 3, -450 + 0.5 = -449.5, which toInt truncates to -449.
        LaunchedEffect(uiState.currentFeaturedRank.value) {
            val index = uiState.featuredRankList.indexOf(uiState.currentFeaturedRank.value)
            if (index >= 0) {
                // 滚动到选中项，并带 -150dp 的偏移
                rankListState.scrollToItem(
                    index,
                    (-150 * LocalApplication.application.resources.displayMetrics.density + 0.5f).toInt()
                )
            }
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            state = rankListState,
            contentPadding = PaddingValues(end = 50.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            buildRankItems(uiState, eventAction)
        }
        // A tap only invokes chooseDialog; the view model decides whether to set showChooseDialog.
        composeImage(
            resourceId = R.drawable.ic_optional_more,
            modifier = Modifier
                .click(200) {
                    eventAction?.chooseDialog?.invoke()
                }
                .align(Alignment.CenterEnd)
                .size(44.dp)
        )
    }
    // Captured once per composition and used below for the sub-labels, the header and every row.
    val currentFeatured = uiState.currentFeaturedRank.value
    // The sub-label row and its 12dp gap appear only for ranks that report sub-labels.
    if (currentFeatured.hasSubLabels()) {
        Spacer(modifier = Modifier.height(12.dp))
        val subLabelListState = rememberLazyListState()
        // Keyed on the selected sub-label, so picking another label re-centers this row the same
        // way as the tab row.
        LaunchedEffect(currentFeatured.currentLabels.value) {
            val currentLabel = uiState.currentFeaturedRank.value.currentLabels.value
            val index = uiState.currentFeaturedRank.value.subLabels.indexOf(currentLabel)
            if (index >= 0) {
                // 滚动到选中项，并带 -150dp 的偏移
                subLabelListState.scrollToItem(
                    index,
                    (-150 * LocalApplication.application.resources.displayMetrics.density + 0.5f).toInt()
                )
            }
        }
        LazyRow(
            state = subLabelListState,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            buildSubLabelItems(uiState, eventAction)
        }
    }
    // The same ScrollState goes to the header and to every list row, so they all share one scroll
    // position.
    val scrollState1 = rememberScrollState()
    currentFeatured.ShowTitle(
        isPortrait = true,
        rememberScrollState = scrollState1,
        showMiniChart = uiState.showMiniChart,
        onSortClick = { sort ->
            onSortSelected(eventAction, sort)
        }
    )
    // Set from the list size at first composition only: true if the list was empty then. remember
    // has no key, so it is not re-evaluated later.
    val scrollState = remember { mutableStateOf<Boolean>(uiState.pageUiState.dataList.isEmpty()) }
    // Pull-to-refresh, footer and empty state are enabled, but the empty layout is an empty
    // lambda. Items that are not FeaturedRankList are skipped in showItem.
    State2LazyColumn(
        uiState = uiState.pageUiState as PageUiState<Any>,
        requestData = { onPrimaryAction(eventAction) },
        pullEnabled = true,
        showFooter = true,
        showEmptyState = true,
        needRefresh = scrollState,
        stateEmptyLayout = {},
        showItem = { item ->
            if (item is FeaturedRankList) {
                // Each row gets the same showMiniChart flag and scroll state as the header, so
                // columns stay in line with it.
                currentFeatured.ShowListItem(
                    true,
                    0,
                    item,
                    rememberScrollState = scrollState1,
                    showMiniChart = uiState.showMiniChart,
                    onClick = { stock -> onListSelected(eventAction, stock) }
                )
            }
        }
    )
}

/**
 * One item per sub-label of the currently selected rank; the list is re-read whenever this scope
 * is rebuilt.
 */
private fun LazyListScope.buildSubLabelItems(
    uiState: FeaturedRankALLUiState,
    eventAction: FeaturedRankALLEventAction?
) {
    items(uiState.currentFeaturedRank.value.subLabels) { bean ->
        renderSubLabelItem(uiState, eventAction, bean)
    }
}


/**
 * One tab per rank in featuredRankList, in list order.
 */
private fun LazyListScope.buildRankItems(
    uiState: FeaturedRankALLUiState,
    eventAction: FeaturedRankALLEventAction?
) {
    items(uiState.featuredRankList) { bean ->
        renderItem(uiState, eventAction, bean)
    }
}

@Composable
private fun LazyItemScope.renderItem(
    uiState: FeaturedRankALLUiState,
    eventAction: FeaturedRankALLEventAction?,
    bean: FeaturedRankBean
) {
    // Highlight depends on equality with the selected rank, so two equal beans would both show as
    // selected.
    val isHighlighted = bean == uiState.currentFeaturedRank.value
    val color = (if (isHighlighted) AppColor.colors.textPrimary else AppColor.colors.textSecondary).toColor()
    val style = if (isHighlighted) tabSelectedTextStyle else tabTextStyle
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The two weighted spacers split the free height around the text, which keeps the
        // indicator bar at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            bean.showString(),
            modifier = Modifier.click(200) {
                onRankSelected(eventAction, bean)
            },
            style = style.copy(color = color)
        )
        Spacer(modifier = Modifier.weight(1f))
        // The 16x4dp bar is always laid out and only turns transparent when not selected, so tab
        // widths and heights do not shift on selection.
        Spacer(
            modifier = Modifier
                .clip(RoundedCornerShape(100.dp))
                .size(16.dp, 4.dp)
                .background(if (isHighlighted) AppColor.colors.indicator.toColor() else Color.Transparent)
        )
    }
}

@Composable
private fun LazyItemScope.renderSubLabelItem(
    uiState: FeaturedRankALLUiState,
    eventAction: FeaturedRankALLEventAction?,
    bean: FeaturedRankBean
) {
    // Compared against the selected rank's current label, not against the rank itself.
    val isHighlighted = bean == uiState.currentFeaturedRank.value.currentLabels.value
    val textColor = (if (isHighlighted) AppColor.colors.textPrimary else AppColor.colors.textSecondary).toColor()
    val style = labelTextStyle
    val backgroundColor = if (isHighlighted) AppColor.colors.bgHighlight.toColor() else Color.Transparent
    val borderColor = (if (isHighlighted) AppColor.colors.textPrimary else AppColor.colors.line).toColor()
    // The click comes before the padding, so the tappable area is the full 40dp height (4dp + 32dp
    // + 4dp). The clip, background and border cover only the inner 32dp.
    Row(
        modifier = Modifier
            .click(200) {
                // Sends the currently selected rank together with the tapped label, so the view
                // model knows which rank the label belongs to.
                eventAction?.setSecondaryLabel?.invoke(uiState.currentFeaturedRank.value, bean)
            }
            .padding(vertical = 4.dp)
            .height(32.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(bean.showString(), style = style.copy(color = textColor))
    }
}
