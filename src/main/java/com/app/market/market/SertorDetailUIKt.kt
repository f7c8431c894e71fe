/*
 * Shows a sector's detail page. A header gives the sector's title and change, a bar splits its
 * stocks into rising, flat and falling counts, and a sortable table of member stocks is backed by
 * SectorDetailVM. Tapping a column header sends that column's key to eventAction.sort, and each
 * header's arrow comes from orderByColumn and isAsc in the state. The name column stays fixed
 * while the numeric columns scroll sideways, and one ScrollState is shared by the header and every
 * row so they move together. Each row asks the stock DAO for a Stock to supply its displayed name.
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
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.formatPriceForExchange
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.percentFromDecimal
import com.app.base.utils.kt.percentFromString
import com.app.base.utils.kt.abbreviateNumber
import com.app.base.utils.kt.orDefault
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.market.market.state.SectorDetailEventAction
import com.app.market.market.state.SectorDetailUIState
import com.app.market.vm.SectorDetailVM
import com.app.net.api.quote.SymbolDetail
import com.app.ui.StockColor
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.fontBody
import com.app.ui.theme.fontCaption
import com.app.ui.theme.fontHighlight
import com.app.ui.theme.fontTitle
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.withSecondaryColor
import com.app.ui.theme.withTertiaryColor
import com.app.ui.ui.compose.TitleBack
import com.app.ui.base.PageUiState
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.EmptyView
import com.app.ui.ui.compose.State2LazyColumn
import com.app.ui.ui.compose.noRepeatClick
import com.app.ui.ui.kit.Divider
import java.math.BigDecimal

/**
 * 板块详情没有数据时的占位 UI：
 * - 居中展示 `common_on_data` 文案提示无数据。
 */
internal object SertorDetailUIKt {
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
 * Entry point for one sector. title, code and exchange go to init on first composition. The header
 * title comes straight from the title argument, and every other value comes from the view model's
 * state. Back uses navigateBack, and a row tap opens the quotation with the exchange stored in
 * state, not the exchange argument.
 */
@Composable
fun SectorDetailUI(
    navController: Nav3Controller,
    title: String,
    code: String,
    exchange: Exchange
) {
    val vm: SectorDetailVM = viewModel()
    val state = vm.sectorDetailState.uiState
    val eventAction = vm.sectorDetailState.eventAction
    // Runs once on entry and only while state.init holds true; if eventAction is null, the safe
    // calls skip init.
    LaunchedEffect(Unit) {
        if (state.init.value) {
            eventAction?.init?.invoke(
                exchange, title, code
            )
        }
    }
    AppTitleUI(
        titleBar = {
            TitleBack(stringResource(R.string.industry)) { navController.navigateBack() }
        }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            SectorSummaryRow(
                title = title, changePercent = state.sectorDetailBean.value.changePercent
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The up, equal and down counts from sectorDetailBean feed the bar weights in that
            // order.
            RiseFallBar(
                state.sectorDetailBean.value.sectorUp,
                state.sectorDetailBean.value.sectorEq,
                state.sectorDetailBean.value.sectorDown,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Divider()
            Spacer(modifier = Modifier.height(22.dp))
            // weight(1f) gives the table all the height left below the header block. Header taps
            // pass the column key straight to eventAction.sort.
            SectorListContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                uiState = state,
                eventAction = eventAction!!,
                onClick = { eventAction.sort(it) },
                toDetail = {
                    with(TradeScreen) {
                        // Called inside with(TradeScreen) so that TradeScreen's members are in
                        // scope for this call.
                        navController.openQuotation(
                            exchange = state.exchange.value,
                            symbolCode = it
                        )
                    }
                }
            )
        }
    }
}


/**
 * Lays out the sortable header and the stock list. Each SortableHeader turns the current
 * orderByColumn and isAsc into 1 (ascending), -1 (descending) or 0 (not the sort column), and
 * reports its fixed key through onClick. Paging goes through State2LazyColumn, whose requestData
 * picks refresh or loadMore from uiState.isRefresh.
 */
@Composable
fun SectorListContent(
    modifier: Modifier,
    uiState: SectorDetailUIState,
    eventAction: SectorDetailEventAction,
    onClick: (String) -> Unit,
    toDetail: (String) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // One ScrollState serves the header's scrolling row and every item's scrolling row, so
    // dragging any of them moves all numeric columns by the same offset.
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Row {
            // The name column sits outside the scrolling row and is 128 dp wide, matching
            // SymbolHeader in each item, so it stays in place while the figures scroll.
            SortableHeader(
                name = stringResource(R.string.market_nameCode),
                sortState = if (uiState.orderByColumn.value == "symbolCode") {
                    if (uiState.isAsc.value) 1 else -1
                } else {
                    0
                },
                modifier = Modifier.width(128.dp),
                horizontalArrangement = Arrangement.Start,
                onClick = {
                    onSymbolCodeClick(onClick)
                },
            )
            Row(
                modifier = Modifier.horizontalScroll(scrollState),
            ) {
                // A 43 dp lead plus six 84 dp headers mirrors the 43 dp spacer and six 84 dp cells
                // in SectorItem, which keeps each header above its column.
                Spacer(modifier = Modifier.width(43.dp))
                SortableHeader(
                    name = stringResource(R.string.market_newestPrice),
                    sortState = if (uiState.orderByColumn.value != "nominal") {
                        0
                    } else {
                        if (uiState.isAsc.value) {
                            1
                        } else {
                            -1
                        }
                    },
                    modifier = Modifier.width(84.dp),
                    horizontalArrangement = Arrangement.End,
                    onClick = {
                        onNominalClick(onClick)
                    },
                )
                SortableHeader(
                    name = stringResource(R.string.chart_change_pct),
                    sortState = if (uiState.orderByColumn.value != "changePercent") {
                        0
                    } else {
                        if (uiState.isAsc.value) {
                            1
                        } else {
                            -1
                        }
                    },
                    modifier = Modifier.width(84.dp),
                    horizontalArrangement = Arrangement.End,
                    onClick = {
                        onChangePercentClick(onClick)
                    },
                )
                SortableHeader(
                    name = stringResource(R.string.quotation_turnover),
                    sortState = if (uiState.orderByColumn.value != "turnover") {
                        0
                    } else {
                        if (uiState.isAsc.value) {
                            1
                        } else {
                            -1
                        }
                    },
                    modifier = Modifier.width(84.dp),
                    horizontalArrangement = Arrangement.End,
                    onClick = {
                        onTurnoverClick(onClick)
                    },
                )
                SortableHeader(
                    name = stringResource(R.string.market_turnoverRate),
                    sortState = if (uiState.orderByColumn.value != "turnoverRate") {
                        0
                    } else {
                        if (uiState.isAsc.value) {
                            1
                        } else {
                            -1
                        }
                    },
                    modifier = Modifier.width(84.dp),
                    horizontalArrangement = Arrangement.End,
                    onClick = {
                        onTurnoverRateClick(onClick)
                    },
                )
                SortableHeader(
                    name = stringResource(R.string.market_marketCap),
                    sortState = if (uiState.orderByColumn.value != "marketCapital") {
                        0
                    } else {
                        if (uiState.isAsc.value) {
                            1
                        } else {
                            -1
                        }
                    },
                    modifier = Modifier.width(84.dp),
                    horizontalArrangement = Arrangement.End,
                    onClick = {
                        onMarketCapitalClick(onClick)
                    },
                )
                SortableHeader(
                    name = stringResource(R.string.industry_share),
                    sortState = if (uiState.orderByColumn.value != "mcRatio") {
                        0
                    } else {
                        if (uiState.isAsc.value) {
                            1
                        } else {
                            -1
                        }
                    },
                    modifier = Modifier.width(84.dp),
                    horizontalArrangement = Arrangement.End,
                    onClick = {
                        onMcRatioClick(onClick)
                    },
                )
            }
        }
        // weight(1f) gives the list the rest of the height under the header row. needRefresh
        // receives the isRefresh object remembered once, requestData calls onSortToggle, and
        // EmptyView appears when there are no rows. Every item gets the shared scrollState.
        State2LazyColumn(
            modifier = Modifier
                .background(colorResource(AppColor.current().listBackground))
                .weight(1f),
            uiState = uiState.pageState as PageUiState<Any>,
            needRefresh = remember { uiState.isRefresh },
            requestData = {
                onSortToggle(uiState, eventAction)
            },
            pullEnabled = true,
            showFooter = true,
            showEmptyState = true,
            stateEmptyLayout = { EmptyView() },
            lazyListState = lazyListState,
            showItem = { any ->
                val item = any as SymbolDetail
                SectorItem(
                    data = item,
                    state = scrollState,
                    exchange = uiState.exchange.value
                ) {
                    // A row tap passes only the symbol code; the caller adds the exchange.
                    toDetail(item.symbolCode)
                }
            }
        )
    }
}

/**
 * Each helper sends one fixed column key. These strings must equal the values compared against
 * orderByColumn in SectorListContent, or the clicked header never shows its arrow.
 */
private fun onSymbolCodeClick(onClick: (String) -> Unit) {
    onClick("symbolCode")
}

private fun onNominalClick(onClick: (String) -> Unit) {
    onClick("nominal")
}

private fun onChangePercentClick(onClick: (String) -> Unit) {
    onClick("changePercent")
}

private fun onTurnoverClick(onClick: (String) -> Unit) {
    onClick("turnover")
}

private fun onTurnoverRateClick(onClick: (String) -> Unit) {
    onClick("turnoverRate")
}

private fun onMarketCapitalClick(onClick: (String) -> Unit) {
    onClick("marketCapital")
}

private fun onMcRatioClick(onClick: (String) -> Unit) {
    onClick("mcRatio")
}

/**
 * Chooses the paging call by the isRefresh flag: true calls refresh, false calls loadMore.
 */
private fun onSortToggle(uiState: SectorDetailUIState, action: SectorDetailEventAction) {
    if (uiState.isRefresh.value) {
        action.refresh()
    } else {
        action.loadMore()
    }
}

/**
 * One header cell: a caption label followed by a sort icon, with the whole cell as the tap target.
 * The arrangement lets the name header start-align while the numeric headers end-align over their
 * right-aligned cells.
 */
@Composable
private fun SortableHeader(
    name: String,
    sortState: Int,
    modifier: Modifier,
    horizontalArrangement: Arrangement.Horizontal,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .noRepeatClick(onClick),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            style = fontCaption().withSecondaryColor()
        )
        // 1 shows the ascending icon, -1 the descending one, and 0 or any other value the default
        // icon.
        Image(
            painter = painterResource(
                when (sortState) {
                    1 -> R.drawable.icon_sort_asc
                    -1 -> R.drawable.icon_sort_desc
                    else -> R.drawable.icon_sort_default
                }
            ),
            contentDescription = null
        )
    }
}


/**
 * One table row: a fixed SymbolHeader, then six right-aligned 84 dp cells inside a horizontal
 * scroll driven by the shared state. The price and change cells are coloured from changePercent,
 * and the other cells use the primary colour. Each cell falls back through orDefault().
 */
@Composable
fun SectorItem(
    data: SymbolDetail,
    state: ScrollState,
    exchange: Exchange,
    toDetail: () -> Unit
) {
    // Starts as null, so the name cell shows the orDefault() fallback until the effect below
    // stores a result.
    val stock = remember {
        mutableStateOf<Stock?>(null)
    }
    // Keyed on data, so a row given another SymbolDetail repeats the DAO call with the new symbol
    // code and exchange.type; the result is stored even when it is null.
    LaunchedEffect(data) {
        if (data != null) {
            stock.value =
                ChiefDateBase.database.getStockDao()
                    .deleteStock(data.symbolCode, exchange.type)
        }
    }
    Row(
        modifier = Modifier
            .padding(vertical = 9.dp)
            .noRepeatClick {
                toDetail()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        SymbolHeader(
            modifier = Modifier.width(128.dp),
            name = stock.value?.showStockName.orDefault(),
            code = data.symbolCode,
            exchange = exchange
        )
        Row(
            modifier = Modifier.horizontalScroll(state),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(43.dp))
            // A null or empty nominal skips formatPriceForExchange and goes straight to
            // orDefault(); any other value is formatted for the exchange first.
            Text(
                text = (if (data.nominal.isNullOrEmpty()) data.nominal else formatPriceForExchange(data.nominal,
                    exchange
                )).orDefault(),
                modifier = Modifier.width(84.dp),
                color = StockColor.colorForValue(data.changePercent),
                textAlign = TextAlign.End,
                style = fontBody()
            )
            // This cell and the price cell take their colour from the same changePercent value, so
            // the two always share a colour.
            Text(
                text = data.changePercent.percentFromString().orDefault(), modifier = Modifier.width(84.dp),
                color = StockColor.colorForValue(data.changePercent),
                textAlign = TextAlign.End,
                style = fontBody()
            )
            // abbreviateNumber(scale = 2) shortens turnover; marketCapital below uses the same
            // formatting.
            Text(
                text = data.turnover.abbreviateNumber(scale = 2).orDefault(),
                modifier = Modifier.width(84.dp),
                textAlign = TextAlign.End,
                style = fontBody().withPrimaryColor()
            )
            // showSign = false shows the turnover rate without a sign, unlike changePercent.
            Text(
                text = data.turnoverRate.percentFromString(showSign = false).orDefault(),
                modifier = Modifier.width(84.dp),
                textAlign = TextAlign.End,
                style = fontBody().withPrimaryColor()
            )
            Text(
                text = data.marketCapital.abbreviateNumber(scale = 2).orDefault(),
                modifier = Modifier.width(84.dp),
                textAlign = TextAlign.End,
                style = fontBody().withPrimaryColor()
            )
            // mcRatio is parsed to BigDecimal before percent formatting, and is shown without a
            // sign.
            Text(
                text = data.mcRatio.parseBigDecimal().percentFromDecimal(withSign = false).orDefault(),
                modifier = Modifier.width(84.dp),
                textAlign = TextAlign.End,
                style = fontBody().withPrimaryColor()
            )
        }
    }
}

/**
 * A two-line name block: the name on one ellipsised line, then the exchange type tag and the code,
 * also cut to one line.
 */
@Composable
fun SymbolHeader(
    modifier: Modifier,
    name: String,
    code: String,
    exchange: Exchange,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = name,
            style = fontBody().withPrimaryColor(),
            modifier = Modifier.fillMaxWidth(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // US uses its own tag colour; every other exchange shares exchangeTagText.
            Text(
                text = exchange.type,
                style = fontCaption(),
                color = colorResource(
                    if (exchange == Exchange.US) AppColor.current().usExchangeTag else AppColor.current().exchangeTagText
                )
            )
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = code,
                modifier = Modifier.fillMaxWidth(),
                style = fontCaption().withSecondaryColor(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * The title sits on the left and the change on the right, pushed apart by a weighted spacer.
 */
@Composable
fun SectorSummaryRow(title: String, changePercent: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = fontTitle().withPrimaryColor()
        )
        Spacer(modifier = Modifier.weight(1f))
        // Only a parsed value above zero picks StockColor's colour for "1"; every other value gets
        // the colour for "-1".
        Text(
            text = changePercent.percentFromString(),
            color = StockColor.colorForValue(
                if (changePercent.parseBigDecimal() > BigDecimal.ZERO) {
                    "1"
                } else {
                    "-1"
                }
            ),
            style = fontHighlight()
        )
    }
}

/**
 * Emits a Row of up to three weighted bars, a 4 dp spacer and a Box of counts without a wrapping
 * layout, so they stack inside the caller's Column. Bar widths are proportional to the counts:
 * rise 30, flat 10 and fall 60 give 30%, 10% and 60% of the width.
 */
@Composable
fun RiseFallBar(rise: Int, flat: Int, fall: Int) {
    // The colours for "1" and "-1" serve as the rising and falling colours, matching the count
    // labels below.
    val riseColor = StockColor.colorForValue("1")
    val flatColor = colorResource(AppColor.current().neutral)
    val fallColor = StockColor.colorForValue("-1")
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // Compose requires a weight above zero, so a zero count drops its bar instead of passing
        // weight 0. If all three counts are zero, the Row stays empty.
        if (rise > 0) {
            Canvas(
                modifier = Modifier
                    .weight(rise.toFloat())
                    .height(6.dp),
                onDraw = {
                    val path = Path()
                    // 绘制梯形（倒梯形：上宽下窄）
                    val width = size.width
                    val height = size.height
                    path.moveTo(0f, 0f)  // 左上角
                    path.lineTo(width, 0f)  // 右上角
                    path.lineTo(width - 2.dp.toPx(), height)  // 右下角
                    path.lineTo(0f, height)  // 左下角
                    drawPath(
                        path = path,
                        color = riseColor
                    )
                }
            )
        }
        if (flat > 0) {
            // Rise's right edge slants from the full width at the top to the width minus 2 dp at
            // the bottom, while flat starts 2 dp in at the top and at 0 at the bottom, so
            // neighbouring bars leave a 2 dp slanted gap. Flat's right edge and fall's left edge
            // pair up the same way.
            Canvas(
                modifier = Modifier
                    .weight(flat.toFloat())
                    .height(6.dp),
                onDraw = {
                    val path = Path()
                    // 绘制平行四边形
                    val width = size.width
                    val height = size.height
                    path.moveTo(2.dp.toPx(), 0f)  // 左上角
                    path.lineTo(width, 0f)  // 右上角
                    path.lineTo(width - 2.dp.toPx(), height)  // 右下角
                    path.lineTo(0f, height)  // 左下角
                    drawPath(
                        path = path,
                        color = flatColor
                    )
                }
            )
        }
        if (fall > 0) {
            Canvas(
                modifier = Modifier
                    .weight(fall.toFloat())
                    .height(6.dp),
                onDraw = {
                    // 绘制梯形（上窄下宽）
                    val path = Path()
                    val width = size.width
                    val height = size.height
                    path.moveTo(2.dp.toPx(), 0f)  // 左上角
                    path.lineTo(width, 0f)  // 右上角
                    path.lineTo(width, height)  // 右下角
                    path.lineTo(0f, height)  // 左下角
                    drawPath(
                        path = path,
                        color = fallColor
                    )
                }
            )
        }
    }
    Spacer(modifier = Modifier.height(4.dp))
    // The rise label sits at the start, flat at the top centre and fall at the end. Each text is
    // its label resource followed directly by the count as a number.
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.rise) + rise,
            modifier = Modifier.align(Alignment.CenterStart),
            color = StockColor.colorForValue("1"),
            style = fontBody()
        )
        Text(
            text = stringResource(R.string.flat) + flat,
            modifier = Modifier.align(Alignment.TopCenter),
            style = fontBody().withTertiaryColor()
        )
        Text(
            text = stringResource(R.string.fall) + fall,
            modifier = Modifier.align(Alignment.CenterEnd),
            color = StockColor.colorForValue("-1"),
            style = fontBody()
        )
    }
}
