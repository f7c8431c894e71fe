/*
 * Shows a screener of warrants or CBBC products backed by WarrantsCBBCVM. The screen reads uiState
 * and sends user actions through eventAction. The JvmName annotation sets WarrantsCBBCUIScreen as
 * the Java class name for this file's top-level functions. The selected rank object draws both the
 * title row and every list row, and gets the same scrollState and showMiniChart, so the header and
 * the rows share one scroll position and one mini-chart switch. A tab change reloads the list,
 * while reaching the last row asks for the next page.
 */
@file:JvmName("WarrantsCBBCUIScreen")

package com.app.market.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.market.dialog.WarrantsSiftDialog
import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularTextStyle
import com.app.ui.ui.compose.BackIconButton

/**
 * Warrants / CBBC screener: the tab picks warrants or CBBC, the chips pick the underlying index,
 * the filter opens WarrantsSiftDialog, and the list pages on reaching its end.
 */
@Composable
fun WarrantsCBBCUI(navController: Nav3Controller, isWarrants: Boolean) {
    val vm: WarrantsCBBCVM = viewModel()
    val uiState = vm.uiState
    val eventAction = vm.eventAction
    // Runs once when the screen enters composition. Because the view model outlives recomposition,
    // the isEmpty check skips the first load when rows are already held.
    LaunchedEffect(Unit) {
        vm.initialize(navController, isWarrants)
        if (uiState.pageUiState.dataList.isEmpty()) vm.loadList()
    }
    // The dialog stays in the composition, and its visibility follows showSift. In CBBC mode it
    // receives the CBBC filter map, otherwise the warrants map. On confirm, the view model gets a
    // new HashMap copied from the dialog's map rather than the map itself.
    WarrantsSiftDialog(
        show = uiState.showSift,
        siftMap = if (vm.isCbbc()) uiState.siftMapOfCbbc else uiState.siftMapOfWarrants,
        showPublisherList = uiState.publisherList,
        clickSure = { eventAction.clickFilterSure(HashMap(it)) },
        clickReset = eventAction.clickReset,
        isCbbc = vm.isCbbc()
    )
    // Reading value here ties this screen's recomposition to changes of the featured rank.
    val rank = uiState.currentFeaturedRank.value
    val scrollState = rememberScrollState()
    // Kept across recompositions but reset when the screen leaves composition. The title and every
    // row share this flag.
    val showMiniChart = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize().background(colorResource(AppColor.current.pageBackground()))) {
        Row(
            modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackIconButton { navController.popBackStack() }
            // the tabs take the width left beside the back and filter icons, scrolling when longer
            LazyRow(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                items(uiState.warrantsRank.value.subLabels) { bean ->
                    val selected = bean == rank
                    Text(
                        text = bean.showString(),
                        style = if (selected) boldTextStyle() else regularTextStyle(),
                        modifier = Modifier.clickable(MutableInteractionSource(), null) {
                            // Tapping the tab that is already selected does nothing. Otherwise the
                            // new rank is set first and loadList is called after it.
                            if (!selected) {
                                eventAction.selectFeaturedRank(bean)
                                vm.loadList()
                            }
                        }
                    )
                }
            }
            // The filter icon's click uses a null indication, so a press shows no ripple.
            Image(
                painter = painterResource(R.drawable.ic_arrow_bottom),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
                    .clickable(MutableInteractionSource(), null, onClick = ThrottledShowSiftClick(200, eventAction))
            )
        }
        LazyRow(
            modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One content object is built from the current index list for each composition, and
            // each chip slot is drawn from it by position.
            val content = WarrantsIndexItemContent(uiState.indexList, uiState, eventAction)
            items(uiState.indexList.size) { content.itemContent(this, it) }
        }
        rank.ShowTitle(false, scrollState, showMiniChart, eventAction.onSortClick)
        val list = uiState.pageUiState.dataList
        LazyColumn(modifier = Modifier.weight(1f)) {
            // With no rows, the only item is the empty placeholder, and items(0) adds nothing
            // after it.
            if (list.isEmpty()) item { WarrantsCBBCUIKt.emptyContent() }
            items(list.size) { index ->
                if (index == list.size - 1 && uiState.pageUiState.hasMore.value) {
                    LaunchedEffect(list.size) { eventAction.loadMore() }
                }
                // Tapping a row opens its stock detail, always with false as the second argument.
                rank.ShowListItem(false, index, list[index], scrollState, showMiniChart) {
                    eventAction.toStockDetail(it, false)
                }
            }
        }
    }
}
