/*
 * Builds a sector screen from two nested pagers: the outer one switches between the HK and US
 * exchanges from a top bar, the inner one switches between two tabs, and every page shows a colour
 * legend above a pull-to-refresh list of sector cards. Page changes flow one way into the shared
 * IndustrySectorListUIVM through setExchange and setIndex, and only when the settled page differs
 * from the index the view model already holds. The lists render whatever sectorUiState holds. Tab
 * and title taps pass a 200 ms check on the shared lastClickTime before scrolling a pager.
 */
package com.app.market.market

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.colorResource
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.market.market.compose.BoardCard
import com.app.net.api.quote.SectorItem
import com.app.ui.base.PageUiState
import com.app.market.market.state.IndustrySectorEventAction
import com.app.market.market.state.IndustrySectorUiState
import com.app.market.vm.IndustrySectorListUIVM
import com.app.ui.AppSetting
import com.app.ui.theme.coral
import com.app.ui.theme.darkGreen
import com.app.ui.theme.green
import com.app.ui.theme.lightGreen
import com.app.ui.theme.maroon
import com.app.ui.theme.pink
import com.app.ui.theme.red
import com.app.ui.theme.teal
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.selectedTabTextStyle
import com.app.ui.theme.selectedTitleTextStyle
import com.app.ui.theme.tabTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.theme.withLabelColor
import com.app.ui.theme.withSelectedColor
import com.app.ui.theme.withUnselectedColor
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.ui.compose.State2LazyColumn
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.lastClickTime
import kotlinx.coroutines.launch

internal object IndustrySectorListUIKt {
    /**
     * 行业板块列表没有数据时的占位提示。
     * - 居中渲染 `common_on_data` 文案。
     */
    @JvmField
    val emptyContent: @Composable () -> Unit = {
        Box(
            modifier = Modifier.height(290.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.common_on_data),
                color = colorResource(AppColor.current.hintText()),
                textAlign = TextAlign.Center,
                style = baseTextStyle()
            )
        }
    }
}

/**
 * Draws two outlined tab chips, index 0 and index 1, and keeps no state of its own. Which chip
 * looks selected comes only from selectedIndex, and a tap reports its index through select, so the
 * caller moves the pager. A selectedIndex other than 0 or 1 shows both chips unselected.
 */
@Composable
fun SectorTabRow(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    select: (Int) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The selected chip gets a 1 dp border in the primary colour and the other chip the
        // divider colour; indication = null removes the press ripple.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = colorResource(
                        if (selectedIndex == 0) {
                            AppColor.current.primary
                        } else {
                            AppColor.current.divider
                        }
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - 200 >= lastClickTime) {
                            // Reached only when at least 200 ms have passed since the last
                            // accepted click on any control sharing lastClickTime. With
                            // lastClickTime = 1000, a click at 1150 fails (950 < 1000) and a click
                            // at 1200 passes (1000 >= 1000).
                            select(0)
                            // The stamp changes only for accepted clicks, so a burst of rejected
                            // taps does not push the lockout further out.
                            lastClickTime = currentClickTime
                        }
                    }
                ),
        ) {
            Text(
                text = stringResource(id = R.string.leading_the_industry),
                color = colorResource(
                    if (selectedIndex == 0) {
                        AppColor.current.primary
                    } else {
                        AppColor.current.textSecondary
                    }
                ),
                style = if (selectedIndex == 0) selectedTabTextStyle else tabTextStyle
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The second chip repeats the first with index 1. Both chips compare against the same
        // lastClickTime, so a tap on one also blocks the other for 200 ms.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = colorResource(
                        if (selectedIndex == 1) {
                            AppColor.current.primary
                        } else {
                            AppColor.current.divider
                        }
                    ),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - 200 >= lastClickTime) {
                            select(1)
                            lastClickTime = currentClickTime
                        }
                    }
                )
        ) {
            Text(
                text = stringResource(id = R.string.leading_the_industry_decline),
                color = colorResource(
                    if (selectedIndex == 1) {
                        AppColor.current.primary
                    } else {
                        AppColor.current.textSecondary
                    }
                ),
                style = if (selectedIndex == 1) selectedTabTextStyle else tabTextStyle
            )
        }
        // Takes up the remaining row width, so the two chips stay packed at the start.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Renders one tab page: a nine-step colour legend above a pull-to-refresh list of sector cards
 * backed by uiState.pageUiState. It holds no data itself. Loading goes through
 * eventAction.refresh, and taps become the two navigation callbacks, using values read from the
 * tapped SectorItem.
 */
@Composable
fun IndustrySectorListContent(
    uiState: IndustrySectorUiState,
    eventAction: IndustrySectorEventAction,
    toSectorDetails: (name: String, sectorCode: String) -> Unit,
    toSectorDetail: (code: String) -> Unit,
) {
    // Remembered for each composition of this content, so each pager page that hosts it keeps its
    // own scroll position.
    val listState: LazyListState = rememberLazyListState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
        ) {
            // Colour scale from the strongest fall to the strongest rise
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
            ) {
                // AppSetting.stockColor picks one of two mirrored palettes. When it is true, the
                // left four segments run maroon, red, coral, pink and the right four run teal,
                // light green, green, dark green. When it is false, the same nine colours appear
                // in reverse order, so segment i in one mode uses the colour of segment 8 minus i
                // in the other. Every segment has weight 1f, so the widths are equal.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                maroon
                            } else {
                                darkGreen
                            }
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                red
                            } else {
                                green
                            }
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                coral
                            } else {
                                lightGreen
                            }
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                pink
                            } else {
                                teal
                            }
                        )
                )
                // The centre segment, for 0%, uses the theme's neutral colour in both modes, so it
                // is the only segment stockColor does not change.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            colorResource(AppColor.current.neutral)
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                teal
                            } else {
                                pink
                            }
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                lightGreen
                            } else {
                                coral
                            }
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                green
                            } else {
                                red
                            }
                        )
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(
                            if (AppSetting.stockColor.value) {
                                darkGreen
                            } else {
                                maroon
                            }
                        )
                )
            }
            // The nine labels use the same weight 1f as the nine segments above, so each label
            // sits centred under its segment, from <-3% on the left to >+3% on the right.
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
            ) {
                Text(
                    text = "<-3%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "-3%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "-2%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "-1%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "0%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "+1%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "+2%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = "+3%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
                Text(
                    text = ">+3%",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = withLabelColor(labelTextStyle)
                )
            }
        }
        // remember with no key captures uiState.isRefresh on the first composition, so
        // State2LazyColumn keeps receiving that same object even if a different uiState is passed
        // in later.
        val isRefresh = remember { uiState.isRefresh }
        // Keyed on eventAction, so requestData stays the same lambda instance across
        // recompositions and is rebuilt only when a different eventAction arrives.
        val retry = remember(eventAction) { { eventAction.refresh.invoke() } }
        // pageUiState is cast to PageUiState<Any> because State2LazyColumn takes untyped items,
        // and showItem casts each item back to SectorItem. Pull-to-refresh is on, the footer is
        // off and the empty layout draws nothing.
        State2LazyColumn(
            uiState = uiState.pageUiState as PageUiState<Any>,
            modifier = Modifier
                .background(colorResource(AppColor.current.background)),
            requestData = retry,
            pullEnabled = true,
            showFooter = false,
            needRefresh = isRefresh,
            stateEmptyLayout = {},
            lazyListState = listState,
            showItem = {
                val item = it as SectorItem
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                ) {
                    // Card taps split two ways: one opens the sector with its name and code, the
                    // other opens the first entry of symbolDetails, so that tap expects the list
                    // to hold at least one entry.
                    BoardCard(
                        item,
                        toSectorDetails = {
                            toSectorDetails(item.name, item.code)
                        },
                        toSectorDetail = {
                            val symbolItem = item.symbolDetails[0]
                            toSectorDetail(symbolItem.symbolCode)
                        }
                    )
                    // Leaves an 8 dp gap between consecutive cards.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        )
    }
}

/**
 * Screen entry point. It wires the shared view model to an outer two-page pager for the exchange
 * and an inner two-page pager for the tab, and routes back and detail navigation through
 * navController. exchange picks the starting outer page and is also passed to init together with
 * isAsc. isAsc also sets the starting inner page.
 */
@Composable
fun IndustrySectorListUI(
    navController: Nav3Controller,
    exchange: String,
    isAsc: Int
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so its state
    // survives recomposition and every nested page below shares it.
    val vm: IndustrySectorListUIVM = viewModel()
    val uiState = vm.sectorUiState
    val eventAction = vm.sectorEventAction
    // Outer page 0 is HK and page 1 is US, matching the TopBar labels; any exchange that
    // typeToExchange does not map to HK starts on page 1.
    val pagerState =
        rememberPagerState(initialPage = if (typeToExchange(exchange) == Exchange.HK) 0 else 1, pageCount = { 2 })
    // isAsc is used directly as the inner page index, so it has to be 0 or 1 to match the two
    // tabs.
    val pagerStateChild = rememberPagerState(initialPage = isAsc, pageCount = { 2 })
    val coroutineScope = rememberCoroutineScope()

    // Runs once when the screen enters composition, and calls init only while uiState.init holds
    // true.
    LaunchedEffect(Unit) {
        if (uiState.init.value) {
            eventAction.init.invoke(typeToExchange(exchange), isAsc)
        }
    }

    // Restarts whenever the outer pager settles on a new page. The comparison with exchangeIndex
    // skips setExchange when the view model already points at that page.
    LaunchedEffect(pagerState.currentPage) {
        if (uiState.exchangeIndex.value != pagerState.currentPage) {
            eventAction.setExchange.invoke(pagerState.currentPage)
        }
    }

    // The back button pops the navigation stack. A title tap animates the outer pager, and the
    // resulting page change reaches the view model through the effect above, not directly.
    AppTitleUI(leadingAction = {
        TopBar(
            modifier = Modifier.padding(vertical = 10.dp),
            selectedIndex = pagerState.currentPage,
            onClick = {
                navController.popBackStack()
            },
            select = {
                coroutineScope.launch {
                    // animateScrollToPage suspends, so it runs in the composition-bound
                    // coroutineScope, which is cancelled when this composable leaves.
                    pagerState.animateScrollToPage(it)
                }
            }
        )
    }) {
        // pageContent ignores the page index. Both pages render the same view model and share
        // pagerStateChild, so the selected inner tab carries over between exchanges. Navigation
        // reads currentExchange at the moment of the tap.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), pageContent = {
            IndustrySectorSingleListUI(
                pagerStateChild,
                vm,
                toSectorDetails = { name, code ->
                    MarketScreen.openSectorDetail(
                        navController,
                        name,
                        code,
                        uiState.currentExchange.value
                    )
                },
                toSectorDetail = {
                    TradeScreen.openQuotation(navController, uiState.currentExchange.value, it)
                }
            )
        })
    }
}

/**
 * One exchange page: a tab row above an inner pager whose pages both show
 * IndustrySectorListContent. A tab tap and a swipe both change pagerState, and the effect below
 * passes the settled page on to the view model as its index.
 */
@Composable
fun IndustrySectorSingleListUI(
    pagerState: PagerState,
    vm: IndustrySectorListUIVM,
    toSectorDetails: (name: String, sectorCode: String) -> Unit,
    toSectorDetail: (code: String) -> Unit,
) {
    val uiState = vm.sectorUiState
    val eventAction = vm.sectorEventAction
    val coroutineScope = rememberCoroutineScope()

    // Calls setIndex only when the inner page differs from the stored index, so matching values
    // trigger no call.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage != uiState.index.value) {
            eventAction.setIndex.invoke(pagerState.currentPage)
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxSize()
    ) {
        // The tab row only reads currentPage and requests animated scrolls; the selection itself
        // lives in pagerState.
        SectorTabRow(
            selectedIndex = pagerState.currentPage,
            select = {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(it)
                }
            },
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp)
        )
        // Both inner pages render the same uiState, so either page shows the list for the index
        // the view model was last given.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize(), pageContent = {
            IndustrySectorListContent(
                uiState,
                eventAction,
                toSectorDetails = { name, code ->
                    toSectorDetails(name, code)
                },
                toSectorDetail = {
                    toSectorDetail(it)
                }
            )
        })
    }
}

/**
 * Title row of the screen: a back button, then the HK and US labels at index 0 and 1. It keeps no
 * state. selectedIndex decides the styling, and taps reach select after the same 200 ms
 * lastClickTime check that SectorTabRow uses.
 */
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onClick: () -> Unit,
    select: (Int) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        // onClick is wired only to the back button, not to the labels.
        BackIconButton(onClick)

        Spacer(modifier = Modifier.width(12.dp))

        // 第一个部分 - 香港
        Text(
            text = stringResource(id = R.string.app_hk),
            modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime - 200 >= lastClickTime) {
                        // Accepted only 200 ms or more after the last accepted click on any
                        // control that shares lastClickTime.
                        select(0)
                        lastClickTime = currentClickTime
                    }
                }
            ),
            style = if (selectedIndex == 0) {
                withSelectedColor(selectedTitleTextStyle)
            } else {
                withUnselectedColor(titleTextStyle)
            }
        )

        Spacer(modifier = Modifier.width(20.dp))

        // 第二个部分 - 美国
        Text(
            text = stringResource(id = R.string.app_us),
            modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime - 200 >= lastClickTime) {
                        select(1)
                        lastClickTime = currentClickTime
                    }
                }
            ),
            style = if (selectedIndex == 1) {
                withSelectedColor(selectedTitleTextStyle)
            } else {
                withUnselectedColor(titleTextStyle)
            }
        )
    }
}
