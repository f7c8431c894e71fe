/*
 * Builds a stock search screen in Compose: a header with a search bar and a cancel label, and a
 * body that switches on whether the query text is empty. With an empty query it shows the view
 * model's search history as tappable chips, plus a delete icon that opens a confirm dialog to
 * clear the history. With text it starts a search on each change of the field value and lists the
 * merged results, each with a star that toggles the stock in the optional list. Every clickable
 * here checks and updates the shared lastClickTime, so one accepted tap blocks taps on any other
 * control for the interval. SearchUI wires cancel to back navigation and item taps to the
 * quotation screen.
 */
package com.app.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.market.vm.SearchVM
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.actionTextStyle
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.primaryTextStyle
import com.app.ui.theme.secondaryTextStyle
import com.app.ui.theme.sectionTitleTextStyle
import com.app.ui.theme.tertiaryTextStyle
import com.app.ui.ui.SearchBar
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.ui.ui.watch.HighlightedExchangeNameItem

/**
 * Search screen without navigation; the Boolean passed to itemClick is false when a history chip
 * is tapped and true when a result row is tapped.
 */
@Composable
fun SearchDefaultUI(cancelClick: () -> Unit = {}, itemClick: (StockBean, Boolean) -> Unit = { _,  _ -> }) {
    // SearchBar writes into this state; whether its text is empty selects the history branch or
    // the results branch below.
    val searchString = remember { mutableStateOf(TextFieldValue("")) }
    // viewModel() returns the SearchVM owned by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same instance and its flows.
    val stockViewModel: SearchVM = viewModel()
    // Collected as State so that adding to or clearing the history recomposes the history section.
    val searchHistoryState = stockViewModel.searchHistory.collectAsState()

    TitleContainer(
        header = {
            Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // Weight 1f gives the search bar all the width left after the spacer and the
                // cancel label.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    SearchBar(
                        searchString = searchString,
                        hint = stringResource(R.string.app_optional_search_hint2),
                        actions = KeyboardActions(onSearch = {})
                    )
                }
                Spacer(modifier = Modifier.size(16.dp))
                Text(stringResource(R.string.common_cancel), modifier = Modifier.clickable(
                        interactionSource = MutableInteractionSource(), indication = null
                    ) {
                        // Ignore clicks that come within the interval of the last accepted click
                        val now = System.currentTimeMillis()
                        // With lastClickTime at 1000, a tap at 1150 gives 950, which is below
                        // 1000, so it is dropped; a tap at 1200 gives 1000 and is accepted.
                        if (now - 200 >= lastClickTime) {
                            cancelClick()
                            lastClickTime = now
                        }
                    },
                    textAlign = TextAlign.Right, lineHeight = 22.sp, style = primaryTextStyle(actionTextStyle()))
            }
        },
        content = {
            if (searchString.value.text.isEmpty()) {
                val historyList = searchHistoryState.value
                // With no history, the empty-query body shows nothing at all.
                if (historyList.isNotEmpty()) {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(R.string.app_search_history)
                            , style = secondaryTextStyle(sectionTitleTextStyle()))
                        Spacer(modifier = Modifier.weight(1f))
                        // The delete icon sets this flag, and SureTwoBtDialog receives it together
                        // with the clearSearchHistory action, so history is cleared only from the
                        // dialog's confirm callback.
                        val show = remember { mutableStateOf(false) }
                        SureTwoBtDialog(show, stringResource(R.string.delete_history_record),
                            onSureClick = {
                                stockViewModel.clearSearchHistory()
                            }, sureBtText = stringResource(R.string.common_delete))
                        composeImage(
                            iconId = R.drawable.ic_search_history_delete,
                            modifier = Modifier
                                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    val now = System.currentTimeMillis()
                                    if (now - 200 >= lastClickTime) {
                                        show.value = true
                                        lastClickTime = now
                                    }
                                }
                                .size(20.dp)
                        )
                    }
                    Spacer(
                        Modifier.size(8.dp)
                    )
                    // maxLines = 3 caps the chips at three rows, so older history beyond that is
                    // not shown even though it is still iterated.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        maxLines = 3
                    ) {
                        historyList.forEach { stock ->
                            Box(
                                modifier = Modifier
                                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                        val now = System.currentTimeMillis()
                                        if (now - 200 >= lastClickTime) {
                                            // The chosen stock is added to history again before
                                            // the callback, and false tells itemClick the tap came
                                            // from history.
                                            stockViewModel.addSearchHistory(stock)
                                            itemClick(stock, false)
                                            lastClickTime = now
                                        }
                                    }
                                    .height(24.dp)
                                    .clip(RoundedCornerShape(100))
                                    .background(colorResource(AppColor.current().chipBackground()))
                                    .padding(horizontal = 12.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // One line, at most 150dp wide and ellipsized, so a long symbol
                                // cannot stretch a chip across the row.
                                Text(stock.getDisplaySymbol(),
                                    modifier = Modifier.sizeIn(maxWidth = 150.dp),
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = secondaryTextStyle(bodyTextStyle())
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(40.dp))
                }

            } else {
                // mergedStocks is collected only while there is query text; it is not cleared here
                // when the text becomes empty.
                val searchState = stockViewModel.mergedStocks.collectAsState()
                val searchList = searchState.value
                // Keyed on the whole TextFieldValue, so a cursor or selection change also restarts
                // the effect and calls search again with the same text; each restart cancels the
                // previous run.
                LaunchedEffect(searchString.value) {
                    if (searchString.value.text.isNotEmpty()) {
                        stockViewModel.search(searchString.value.text)
                    }
                }
                // An empty merged list shows the no-result placeholder instead of the header and
                // list.
                if (searchList.isNotEmpty()) {
                    Box(modifier = Modifier.height(44.dp), contentAlignment = Alignment.CenterStart) {
                        Text(
                            text = stringResource(R.string.app_search_result),
                            style = TextStyle(
                                color = colorResource(AppColor.current().labelText()),
                                fontSize = 12.sp,
                                fontWeight = FontWeight(500)
                            )
                        )
                    }

                    LazyColumn {
                        // The index from itemsIndexed is not used in the row.
                        itemsIndexed(searchList) { index, stock ->
                            Row(modifier = Modifier
                                .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                    val now = System.currentTimeMillis()
                                    if (now - 200 >= lastClickTime) {
                                        // Same history update as for chips, but true tells
                                        // itemClick the tap came from a search result.
                                        stockViewModel.addSearchHistory(stock)
                                        itemClick(stock, true)
                                        lastClickTime = now
                                    }
                                }
                                .height(60.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                                // The query text is passed as the highlight key; 85% of the width
                                // leaves room for the star, and isGrey selects the dimmed style.
                                HighlightedExchangeNameItem(
                                    modifier = Modifier.fillMaxWidth(0.85f),
                                    bean = stock, key = searchString.value.text, showDark = stock.isGrey)
                                Spacer(Modifier.weight(1f))
                                // A collected stock gets the filled star with no tint; otherwise
                                // it gets the outline star tinted with the inactive icon color.
                                val starIcon = if (stock.collect) R.mipmap.app_star else R.mipmap.app_star_2
                                val tint = if (stock.collect) null else colorResource(AppColor.current().inactiveIcon())
                                composeImage(
                                    iconId = starIcon, modifier = Modifier
                                        .padding(start = 16.dp)
                                        .size(20.dp)
                                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                            val now = System.currentTimeMillis()
                                            // The star uses 500 ms instead of 200: after an
                                            // accepted tap at 1000, a tap at 1400 gives 900 and is
                                            // dropped, while one at 1500 is accepted. Because
                                            // lastClickTime is shared, a row tap 300 ms earlier
                                            // also blocks it.
                                            if (now - 500 >= lastClickTime) {
                                                stockViewModel.addSearchHistory(stock)
                                                // History is updated before the optional-list
                                                // toggle, so starring a result also records it as a
                                                // recent search.
                                                stockViewModel.toggleOptionalStock(stock)
                                                lastClickTime = now
                                            }

                                        }, tint = tint)
                            }
                        }
                    }
                } else {
                    // Fixed 198dp placeholder with the image and message centered.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(198.dp)
                        , verticalArrangement = Arrangement.Center
                        , horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_no_stock),
                            contentDescription = null,
                        )
                        Spacer(Modifier.size(10.dp))
                        Text(text = stringResource(R.string.common_no_search_result), style = tertiaryTextStyle(bodyTextStyle()).copy(lineHeight = 22.sp))
                    }
                }

            }

        }
    )
}

@Composable
fun SearchUI(navController: Nav3Controller) {
    SearchDefaultUI(
        cancelClick = {
            navController.navigateBack()
        },
        itemClick = { stock, colloect ->
            TradeScreen.openQuotationByCode(navController, stock, colloect)
        }
    )
}
