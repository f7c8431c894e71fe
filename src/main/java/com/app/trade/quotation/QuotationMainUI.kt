/*
 * Builds the stock quotation screen. QuotationMainUI wires the view model and a search dialog to a
 * title area and a tabbed body. callQuotationTopUI, QuotationUI, QuotationSectionUI and
 * PropertiesDialog draw the header, the section list, the detail rows and the property
 * descriptions. The current stock flows from currentStockState into every page. A shared
 * visibility flag is handed to the list's scroll collector and read by the header. Loading a stock
 * always goes through vm.initWithSymbol, either from the navigation arguments or from a search
 * pick.
 */
package com.app.trade.quotation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.bean.type.typeToExchange
import com.app.base.utils.kt.orDefault
import com.app.belsarel.entity.Stock
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.trade.quotation.vm.QuotationVM
import com.app.ui.StockColor
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.buttonSize
import com.app.ui.theme.composeColor
import com.app.ui.theme.timeSize
import com.app.ui.theme.titleSize
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.components.TabButton
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.search.SearchDialog
import com.app.ui.ui.search.SearchVM
import kotlin.jvm.internal.Ref

/**
 * The stock quotation page (TradeScreen.Quotation): top bar, then the list of sections.
 */
@Composable
fun QuotationMainUI(
    navController: Nav3Controller,
    exchange: String,
    symbol: String,
    isSearch: Boolean = false
) {
    // Both view models are scoped to the current owner, so the same instances survive
    // recomposition and are shared with the content classes they are passed to.
    val vm = viewModel<QuotationVM>()
    val searchVM = viewModel<SearchVM>()
    val stockState = vm.currentStockState.collectAsStateWithLifecycle()
    // The search dialog starts open when the screen is entered with isSearch set.
    val showSearchDialog = remember { mutableStateOf(isSearch) }
    // A Ref around one MutableState, so the header and every page share a single flag object. It
    // starts true, so the header shows the symbol until the flag changes.
    val targetInViewport = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(true) } }

    // Keyed on the navigation arguments only. A stock picked in the search dialog, which calls
    // initWithSymbol directly, is therefore not reset by recomposition, while entering with new
    // arguments reloads.
    LaunchedEffect(exchange, symbol) {
        vm.initWithSymbol(exchange, symbol)
    }

    // Picks without an exchange or symbol are ignored. An option pick opens the option screen, and
    // any other pick reloads this page in place.
    SearchDialog(searchVM, showSearchDialog) { stock, isOption ->
        val stockExchange = stock.exchange
        val stockSymbol = stock.symbol
        if (stockExchange != null && stockSymbol != null) {
            if (isOption) {
                TradeScreen.openOption(navController, typeToExchange(stockExchange), stockSymbol)
            } else {
                vm.initWithSymbol(stockExchange, stockSymbol)
            }
        }
    }

    AppTitleUI({
        QuotationMainContent(vm, targetInViewport, stockState, navController, showSearchDialog).Content()
    }, 0.dp) {
        // The tab index survives configuration changes through rememberSaveable.
        val selectPage = rememberSaveable { mutableIntStateOf(0) }
        // Compared as strings, since the stock carries its exchange as a type string.
        val isUS = stockState.value?.exchange == Exchange.US.type
        // The option tab exists only for US stocks; listOfNotNull drops the null slot, so tab
        // indices shift with the exchange.
        val pages = listOfNotNull<Pair<Int, @Composable () -> Unit>>(
            R.string.app_quotation to { QuotationPagesContent(vm, navController, targetInViewport, stockState).Content() },
            if (isUS) R.string.quotation_prop_option to { OptionChainContent(stockState, navController).Content() } else null,
            R.string.company_profile to { CompanyInfoPage(stockState)() }
        )
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = horizontalPadding)) {
            pages.forEachIndexed { index, page ->
                TabButton(stringResource(page.first), selectPage.intValue == index) { selectPage.intValue = index }
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            // The index is clamped to the last page. For example, a US stock with its third tab
            // selected, switched to an HK stock with two pages, gives minOf(2, 1) = 1 and shows
            // the company profile.
            pages[minOf(selectPage.intValue, pages.size - 1)].second()
        }
        // 交易: as on the option page, only under the first tab
        if (selectPage.intValue == 0) Box(
            modifier = Modifier
                .padding(horizontal = horizontalPadding, vertical = 8.dp)
                .height(44.dp)
                .fillMaxWidth()
                .background(AppColor.current.primary.composeColor, RoundedCornerShape(100f))
                .clickable(onClick = StockClickAction(200, stockState, navController)),
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.app_trade), style = titleTextStyle(buttonSize()).copy(Color.White))
        }
    }
}

/**
 * Reads the value once; called outside composition, it does not subscribe to later changes.
 */
fun currentStock(stockState: State<Stock?>): Stock? = stockState.value

/**
 * Reading the value inside a composable registers the read, so the caller recomposes when the
 * symbol type changes.
 */
@Composable
fun currentSymbolTypeState(symbolType: State<SymbolType>): SymbolType = symbolType.value

/**
 * The top bar: back, the stock's name and code, and its price once the price row has scrolled away.
 */
@Composable
fun callQuotationTopUI(
    stock: Stock?,
    viewModel: QuotationVM,
    targetInViewportHolder: MutableState<Boolean>,
    onBack: () -> Unit,
    onSearchClick: () -> Unit
) {
    // Collected with the lifecycle, so price updates pause while the screen is below the started
    // state.
    val currentPrice = viewModel.currentPriceFlow.collectAsStateWithLifecycle()
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .height(44.dp)
            .padding(horizontal = horizontalPadding)
    ) {
        BackIconButton(onBack)
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stock?.showStockName.orDefault(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = titleTextStyle(titleSize())
            )
            // While the flag is true the second line shows the symbol; otherwise the price and its
            // change text replace it, coloured by the rise value.
            if (targetInViewportHolder.value) {
                Text(text = stock?.symbol.orDefault(), style = bodyTextStyle(timeSize()))
            } else {
                Text(
                    text = "${currentPrice.value.currentPrice.orDefault()}  ${currentPrice.value.priceDes.orDefault()}",
                    color = StockColor.colorForDecimal(currentPrice.value.clearBigDecimal { isCurrentRise }),
                    style = bodyTextStyle(timeSize())
                )
            }
        }
        Image(
            painterResource(R.drawable.ic_search_optional), "",
            modifier = Modifier.size(20.dp).click { onSearchClick() }
        )
    }
}

/**
 * The sections of the page. Index pages show constituents instead of the order book, brokers,
 * trades and fund flow.
 */
@Composable
fun QuotationUI(
    stock: Stock?,
    vm: QuotationVM,
    navController: Nav3Controller,
    targetInViewportHolder: MutableState<Boolean>
) {
    val listState = rememberLazyListState()
    val symbolType = vm.currentSymbolTypeFlow.collectAsStateWithLifecycle()
    val childOffsetInItem = remember { mutableIntStateOf(0) }
    val childHeight = remember { mutableIntStateOf(0) }
    val lazyColumnHeight = remember { mutableIntStateOf(0) }

    // Restarts only when the list state object changes. Every change of the first visible index or
    // its scroll offset is handed to the collector together with the measured offsets and heights.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .collect(
                ListVisibilityCollector(listState, targetInViewportHolder, 0, childOffsetInItem, childHeight, lazyColumnHeight)
            )
    }

    val isIndex = symbolType.value == SymbolType.INDEX
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = horizontalPadding)
            .onGloballyPositioned { lazyColumnHeight.value = it.size.height }
    ) {
        // The first item writes its child offset and height into the remembered states that the
        // scroll collector reads.
        item { with(QuotationItemContent(vm, childOffsetInItem, childHeight)) { renderItem() } }
        item { QuotationSectionItem(vm, navController)(this) }
        item { QuotationChartItem(vm, stock, symbolType)(this) }
        if (isIndex) {
            // Constituents need a stock, so an index page without one shows nothing below the
            // chart.
            if (stock != null) item { QuotationIndexConsItem(stock, navController, lazyColumnHeight)(this) }
        } else {
            item { QuotationOrderBookItem(vm)(this) }
            // Brokers and the two fund sections appear only when the stock's exchange string
            // equals the HK type.
            if (stock?.exchange == Exchange.HK.type) item { QuotationBrokerItem(vm)(this) }
            item { QuotationTransactionItem(vm, stock, navController)(this) }
            if (stock?.exchange == Exchange.HK.type) {
                item { QuotationFundDistributionItem(vm)(this) }
                item { QuotationFundDirectionItem(vm)(this) }
            }
        }
    }
}

/**
 * The detail rows (high, open, low, close, volume, turnover …) in two columns.
 */
@Composable
fun QuotationSectionUI(vm: QuotationVM, navController: Nav3Controller) {
    val rows = vm.rowInfosFlow.collectAsStateWithLifecycle()
    val relateStock = vm.relateStockFlow.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        rows.value.chunked(2).forEach { pair ->
            Row(modifier = Modifier.fillMaxWidth().height(28.dp), verticalAlignment = Alignment.CenterVertically) {
                pair.forEach { info ->
                    Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        Text(text = stringResource(info.derRes), style = bodyTextStyle(timeSize()))
                        Spacer(modifier = Modifier.weight(1f))
                        // Only the relate-stock row is clickable, and a click does nothing while
                        // relateStock is still null.
                        val related = info.derRes == R.string.quotation_relateStock
                        Text(
                            text = info.content.orDefault(),
                            color = StockColor.colorForDecimal(info.colorBigDecimal),
                            style = bodyTextStyle(timeSize()),
                            modifier = if (related) Modifier.click {
                                relateStock.value?.let { TradeScreen.openQuotationByCode(navController, it) }
                            } else Modifier
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
                // An odd row count leaves one cell in the last line; this empty weighted Box keeps
                // that cell at half width.
                if (pair.size == 1) Box(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Lists the stock's properties (the icons beside the price) with their descriptions.
 */
@Composable
fun PropertiesDialog(show: MutableState<Boolean>, propertiesWrap: PropertiesTypeWrapBean) {
    // Composes nothing while hidden. Dismissing or confirming both set show false, which removes
    // the dialog on the next recomposition.
    if (!show.value) return
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton(onClick = { show.value = false }) { Text(stringResource(R.string.user_setting_confirm)) }
        },
        text = {
            Column { with(PropertyRowsContent(propertiesWrap)) { PropertyRows() } }
        }
    )
}
