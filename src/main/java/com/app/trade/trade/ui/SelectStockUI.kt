/*
 * Renders the instrument picker at the top of a trade screen. It has a chip row of up to four
 * recent search-history entries, a row with the current market label, the instrument name and a
 * search icon, and a search dialog. Both composables read state and callbacks from a
 * SelectStockState and get a SearchVM tied to the current ViewModelStoreOwner. They push each new
 * current stock into that VM's history and send chip taps and dialog picks back through
 * eventAction.selectSymbol. They differ only in how the name text is chosen, and every tap handler
 * shares one 200 ms gate kept by lastClickTime and recordClickTime.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.R
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.type.Exchange
import com.app.trade.trade.state.SelectStockState
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.titleStyle
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.smallStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.search.SearchDialog
import com.app.ui.ui.search.SearchVM
import com.app.ui.ui.search.bean.SearchStockBean
import com.app.base.utils.kt.displayText
import kotlinx.coroutines.launch

/**
 * Option variant: the name text always comes from currentOption, with no fallback to the stock.
 */
@Composable
fun SelectOptionUI(selectStockState: SelectStockState) {
    // Throws IllegalStateException with this message when no owner is in the composition, so the
    // composable must be hosted under an activity, fragment or navigation entry that provides one.
    val owner =
        checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }

    // Passes the owner's default creation extras when it has them, so the default factory can
    // build SearchVM with the owner's data; otherwise the VM is created with empty extras.
    val extras: CreationExtras =
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    // With the same owner and the default key, viewModel returns the existing instance rather than
    // a new one, so history survives recomposition and configuration changes.
    val vm: SearchVM = viewModel(viewModelStoreOwner = owner, extras = extras)
    val optionState = selectStockState.uiState
    val optionAction = selectStockState.eventAction
    // Keyed on the stock value, so the effect restarts each time the current stock changes and
    // adds it to history; a null stock is skipped.
    LaunchedEffect(optionState.currentStock.value) {
        optionState.currentStock.value?.let { vm.addStockToHistory(it) }
    }
    // Collection runs only while the lifecycle is at least STARTED, and data.value drives the chip
    // row below.
    val data = vm.searchHistory.collectAsStateWithLifecycle()
    // The Unit key makes this run once when the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit, block = {
        vm.setShowIndex(false)
    })
    // Kept outside the LazyRow so the chip tap handler can scroll the row back to its start.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    Column {
        Row(
            modifier = Modifier.height(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.common_recently),
                lineHeight = 18.sp,
                style = titleStyle(appFontFamily)
            )
            Spacer(modifier = Modifier.size(8.dp))
            LazyRow(state = listState) {
                // Only the first four history entries become chips: six entries show entries one
                // to four, and an empty history renders no chips.
                items(data.value.take(4)) { item ->
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                            ) {
                                val currentTime = System.currentTimeMillis()
                                // Passes only when the time reduced by 200 ms is at least the
                                // value from lastClickTime(), so taps that come too soon after
                                // the last recorded click are dropped.
                                if (currentTime - 200 >= lastClickTime()) {
                                    // Launched because animateScrollToItem suspends. The symbol is
                                    // handed to selectSymbol first, then the row scrolls to its
                                    // first item.
                                    scope.launch {
                                        optionAction?.selectSymbol?.invoke(
                                            item.symbol,
                                            typeToExchange(item.exchange)
                                        )
                                        listState.animateScrollToItem(0)
                                    }
                                    // Recorded right away, outside the coroutine, so a second tap
                                    // within 200 ms is dropped even if the launched work has not
                                    // run yet.
                                    recordClickTime(currentTime)
                                }
                            }
                            .height(24.dp)
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(100))
                            .background(colorResource(AppColor.current.tagBackground()))
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Long labels are capped at 150 dp and cut to one line with an ellipsis,
                        // so a single chip cannot take up the row.
                        Text(
                            text = item.obtainHistoryShow().displayText(),
                            modifier = Modifier.sizeIn(maxWidth = 150.dp),
                            style = bodyStyle(appFontFamily).copy(
                                color = colorResource(AppColor.current.primaryText()).copy(alpha = 0.6f),
                            ),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .height(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // The exchange may be null. The label is coloured with hkMarketColor only for
                // Exchange.HK, and every other value, including null, uses defaultMarketColor.
                val exchange = optionState.currentMarket.value.exchange
                // alignByBaseline on both texts lines up their baselines even though they use
                // different text styles.
                Text(
                    text = exchange?.showTypeString().displayText(),
                    modifier = Modifier.alignByBaseline(),
                    style = baseTextStyle().copy(
                        color = if (exchange == Exchange.HK) {
                            colorResource(AppColor.current.hkMarketColor())
                        } else {
                            colorResource(AppColor.current.defaultMarketColor())
                        }
                    ),
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Reads the current option. When it is null, the text falls back to whatever
                // displayText yields for a null name.
                val snapShotBean = optionState.currentOption.value
                Text(
                    modifier = Modifier
                        .widthIn(max = 295.dp)
                        .alignByBaseline(),
                    text = snapShotBean?.displayName.displayText(),
                    style = baseTextStyle().smallStyle(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            // The search icon uses the same 200 ms gate as the chips, and a passing tap asks the
            // host to show the stock list.
            composeImage(R.drawable.ic_search_optional, modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - 200 >= lastClickTime()) {
                        // Opening the list is left to the host; this code only invokes the
                        // callback and does not change showStockList itself.
                        optionAction?.showSelectStockList?.invoke()
                        recordClickTime(currentTime)
                    }
                }
                .size(16.dp), tint = colorResource(AppColor.current.primaryText())
            )
        }
        // Dialog visibility follows showStockList. On a pick, searchClick receives isOption before
        // selectSymbol receives the symbol and exchange, so the host learns the pick type before
        // the selection arrives.
        SearchDialog(vm, optionState.showStockList) { item: SearchStockBean, isOption: Boolean ->
            optionAction?.searchClick?.invoke(isOption)
            optionAction?.selectSymbol?.invoke(item.symbol, typeToExchange(item.exchange))
        }
    }
}

/**
 * Stock variant: it matches SelectOptionUI except for the name text, which prefers the current
 * option and falls back to the current stock.
 */
@Composable
fun SelectStockUI(selectStockState: SelectStockState) {
    // Same owner requirement as above: without a ViewModelStoreOwner this throws before anything
    // is drawn.
    val owner =
        checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }

    val extras: CreationExtras =
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    // Under the same owner this gives the same SearchVM instance as SelectOptionUI, so both views
    // show one shared history.
    val vm: SearchVM = viewModel(viewModelStoreOwner = owner, extras = extras)
    val stockState = selectStockState.uiState
    val stockAction = selectStockState.eventAction
    // Each new non-null current stock is added to the shared history, which in turn refreshes the
    // chip row through data.
    LaunchedEffect(stockState.currentStock.value) {
        stockState.currentStock.value?.let { vm.addStockToHistory(it) }
    }
    val data = vm.searchHistory.collectAsStateWithLifecycle()
    // Runs only on first composition; later recompositions leave the VM setting as the host or
    // dialog left it.
    LaunchedEffect(Unit, block = {
        vm.setShowIndex(false)
    })
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    Column {
        Row(
            modifier = Modifier.height(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.common_recently),
                lineHeight = 18.sp,
                style = titleStyle(appFontFamily)
            )
            Spacer(modifier = Modifier.size(8.dp))
            LazyRow(
                state = listState
            ) {
                // Capped at four chips, exactly as in the option variant.
                items(data.value.take(4)) { item ->
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                            ) {
                                val currentTime = System.currentTimeMillis()
                                // Same 200 ms gate as the option variant: a tap passes only if at
                                // least 200 ms have gone by since the last recorded click.
                                if (currentTime - 200 >= lastClickTime()) {
                                    scope.launch {
                                        stockAction?.selectSymbol?.invoke(
                                            item.symbol,
                                            typeToExchange(item.exchange)
                                        )
                                        // Runs after selectSymbol inside the same coroutine,
                                        // bringing the first chip back into view.
                                        listState.animateScrollToItem(0)
                                    }
                                    recordClickTime(currentTime)
                                }
                            }
                            .height(24.dp)
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(100))
                            .background(colorResource(AppColor.current.tagBackground()))
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = item.obtainHistoryShow().displayText(),
                            modifier = Modifier.sizeIn(maxWidth = 150.dp),
                            style = bodyStyle(appFontFamily).copy(
                                color = colorResource(AppColor.current.primaryText()).copy(alpha = 0.6f),
                            ),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .height(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Top alignment on the inner row is overridden per child by alignByBaseline, so the
            // market label and name share a baseline.
            Row( verticalAlignment = Alignment.Top) {
                val exchange = stockState.currentMarket.value.exchange
                Text(
                    text = exchange?.showTypeString().displayText(),
                    modifier = Modifier.alignByBaseline(),
                    style = baseTextStyle().copy(
                        color = if (exchange == Exchange.HK) {
                            colorResource(AppColor.current.hkMarketColor())
                        } else {
                            colorResource(AppColor.current.defaultMarketColor())
                        }
                    ),
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Both values are read on every recomposition. Which one is shown depends only on
                // whether an option is set.
                val stockItem = stockState.currentStock.value
                val snapShotBean = stockState.currentOption.value
                // A selected option takes priority, so its name replaces the stock symbol and
                // name.
                if (snapShotBean != null) {
                    Text(
                        modifier = Modifier
                            .widthIn(max = 295.dp)
                            .alignByBaseline(),
                        text = snapShotBean.name.toString(),
                        style = baseTextStyle().smallStyle(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                } else {
                    // With no option, symbol and stock name are joined by one space: symbol ABC
                    // and name Alpha give "ABC Alpha", ellipsized at 295 dp.
                    Text(
                        modifier = Modifier
                            .widthIn(max = 295.dp)
                            .alignByBaseline(),
                        text = "${stockItem?.symbol.displayText()} ${stockItem?.showStockName.displayText()}",
                        style = baseTextStyle().smallStyle(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.width(4.dp))
            composeImage(R.drawable.ic_search_optional, modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    val currentTime = System.currentTimeMillis()
                    // Recording the time only when the gate passes means a burst of rapid taps
                    // opens the list once.
                    if (currentTime - 200 >= lastClickTime()) {
                        stockAction?.showSelectStockList?.invoke()
                        recordClickTime(currentTime)
                    }
                }
                .size(16.dp), tint = colorResource(AppColor.current.primaryText())
            )
        }
        // Same callback order as the option variant: searchClick(isOption) first, then
        // selectSymbol with the exchange converted by typeToExchange.
        SearchDialog(vm, stockState.showStockList) { item: SearchStockBean, isOption: Boolean ->
            stockAction?.searchClick?.invoke(isOption)
            stockAction?.selectSymbol?.invoke(item.symbol, typeToExchange(item.exchange))
        }
    }
}

/**
 * Alias that renders SelectOptionUI with the same state and adds no behaviour of its own.
 */
@Composable
fun OptionContractDropdown(selectStockState: SelectStockState) = SelectOptionUI(selectStockState)
