/*
 * Renders a US option chain screen in Jetpack Compose: a row of option types, a call/put volume
 * summary with a split bar, a row of expirations, and a table in which each strike price sits
 * between call quotes on the left and put quotes on the right. OptionChainUI gets OptionChainVM,
 * starts its loading, and keeps the underlying's current price from a realtime socket feed or a
 * quote lookup. It then hands that state down to OptionChainContent and ShowOptionChainTable. Each
 * table row (ShowItem) first loads snapshots through OptionRepository, then patches them from
 * SocketManage maps that are fed by subscriptions it opens on entering composition and closes on
 * leaving. The header row and every data row share one ScrollState, so all quote columns scroll
 * sideways together, and since cells are a fixed 64 dp wide, the title list and the eighteen cells
 * in QuoteCells must keep the same count and order to line up.
 */
package com.app.ui.ui.optionchain

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.app.ui.ui.compose.fillParent
import com.app.ui.ui.compose.getHorizontalPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.formatPlainPrice
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.OptionSummary
import com.app.base.utils.kt.displayOrEmpty
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.parseBigDecimal
import com.app.ui.StockColor
import com.app.ui.theme.emphasize
import com.app.ui.theme.labelStyle
import com.app.ui.theme.valueStyle
import java.math.BigDecimal
import java.math.RoundingMode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatQuantity
import com.app.base.utils.kt.formatRate
import com.app.base.utils.kt.formatSize
import com.app.base.utils.kt.orEmptyText
import com.app.base.utils.kt.prependSign
import com.app.ui.theme.defaultFont
import com.app.ui.theme.textStyleOf
import com.app.ui.ui.optionchain.bean.ChainData
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import com.app.base.utils.kt.toDisplayText
import com.app.net.repository.OptionRepository
import com.app.ui.theme.AppColor
import com.app.ui.theme.regularTextStyle
import com.app.ui.theme.resolveColor
import com.app.ui.theme.rowBackground
import com.app.ui.theme.themed
import com.app.ui.ui.kit.VerticalDivider
import com.app.ui.ui.optionchain.bean.ChainItem
import com.app.ui.ui.optionchain.bean.OptionType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.app.ui.theme.hintFont
import com.app.ui.theme.hintTextStyle
import com.app.ui.theme.tableFont
import com.app.ui.theme.tableTextStyle
import com.app.ui.ui.kit.Divider
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

// Row whose children are laid out right to left.
@Composable
fun RtlRow(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Providing Rtl makes Arrangement.Start mean the right edge, so the first child sits at the
    // right and later children follow leftwards. Content that must still read left to right has to
    // reset the direction itself, as fixedWidthBox does.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * Lays the screen out from top to bottom: option-type chips in a 40 dp row, the volume summary,
 * expiration chips spaced 12 dp apart, then the chain table filling the rest of the parent.
 * uiState and eventAction pass unchanged to the item builders, and currentPrice goes to the table,
 * which uses it to place the price marker and the first scroll.
 */
@Composable
fun OptionChainContent(
    uiState: OptionChainVM.State,
    symbol: String,
    eventAction: OptionChainVM.EventAction,
    currentPrice: MutableState<String>,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = getHorizontalPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(40.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // addHeaderRowItems adds one lazy item per entry of uiState.optionType into this
                // LazyRow's scope.
                addHeaderRowItems(uiState, eventAction, this)
            }
            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(8.dp))
        // optionSummaryRow opens its own volume-statistics subscription, so it needs only the bare
        // symbol next to the summary state.
        optionSummaryRow(uiState.optionSummary, symbol)

        // Expiration chips; addDetailRowItems adds one lazy item per entry of
        // uiState.optionExpirationList.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            addDetailRowItems(uiState, eventAction, this)
        }
        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier.fillParent(),
            contentAlignment = Alignment.TopStart
        ) {
            ShowOptionChainTable(uiState, currentPrice, onClick, onDoubleClick)
        }
    }
}

/**
 * Alternate header layout on a white background: option-type chips, then the symbol beside the
 * current price, then expiration chips. The price text is hidden until currentPrice holds a
 * non-empty string, and the expiration row is left out entirely while the list is empty.
 */
@Composable
fun Content(
    uiState: OptionChainVM.State,
    symbol: String,
    eventAction: OptionChainVM.EventAction,
    currentPrice: MutableState<String>,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // OptionTypeRowItem wraps the single item in a one-element list and renders index 0 of
            // it.
            items(uiState.optionType) { item -> OptionTypeRowItem(item, uiState, eventAction) }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = symbol,
                style = TextStyle(
                    fontSize = 14.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.Medium
                )
            )

            if (currentPrice.value.isNotEmpty()) {
                Text(
                    text = currentPrice.value,
                    style = TextStyle(
                        fontSize = 14.sp,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }

        if (uiState.optionExpirationList.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                items(uiState.optionExpirationList) { item ->
                    ExpirationItem(item, uiState, eventAction)
                }
            }
        }
    }
}
/**
 * Entry point for one underlying: builds or reuses the OptionChainVM of the current
 * ViewModelStoreOwner, starts loading, follows the realtime price and draws OptionChainContent.
 * onClick and onDoubleClick receive the option symbol of whichever call or put side of a row is
 * tapped.
 */
@Composable
fun OptionChainUI(
    exchange: String,
    symbol: String,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit
) {
    val vm: OptionChainVM = viewModel()
    val uiState = vm.uiState
    val eventAction = vm.eventAction

    // Both effects are keyed on Unit, so each runs once when this composable enters composition
    // and not again when exchange or symbol change. They are separate coroutines, so
    // loadInstrumentOptionChains does not wait for init to finish.
    LaunchedEffect(Unit) {
        vm.init(exchange, symbol)
    }

    LaunchedEffect(Unit) {
        vm.loadInstrumentOptionChains(symbol)
    }

    // 实时行情
    val currentPrice = remember { mutableStateOf("") }
    // Remembered per symbol so the same object is reused across recompositions and the
    // DisposableEffect below unsubscribes exactly what it subscribed. The exchange type is fixed
    // to Exchange.US.type; the exchange parameter only reaches vm.init.
    val subscribeCode = remember(symbol) {
        object : ISubscribeCode {
            override val exchangeType: String get() {
                return Exchange.US.type
            }

            override val iSymbolName: String get() {
                return symbol
            }
        }
    }

    // Keyed on symbol: a new symbol disposes the old Realtime subscription before subscribing the
    // new one, and leaving composition unsubscribes as well.
    DisposableEffect(symbol) {
        val subscribe = SubscribeType.Realtime(subscribeCode, listOf(symbol))
        SocketManage.subscribe(subscribe)
        onDispose {
            SocketManage.unsubscribe(subscribe)
        }
    }

    // Read during composition, so each recomposition picks up whatever SocketManage holds for this
    // code at that moment. Until a value arrives, an empty bean built from the same subscribe code
    // stands in.
    val realtimeBean = SocketManage.getRealtimeHK()[subscribeCode.subscribeCode]
        ?: RealtimeHKBean.empty(subscribeCode)

    // Reruns whenever the bean changes. While trading, the pushed price always wins. Otherwise the
    // quote lookup runs only while no price has been shown yet, so a price received earlier is
    // kept rather than replaced by the nominal value.
    LaunchedEffect(realtimeBean) {
        when {
            realtimeBean.isTrading -> {
                currentPrice.value = realtimeBean.currentPrice
            }

            currentPrice.value.isNullOrEmpty() -> {
                // 非交易时间，回退到 QuoteRepository 查询
                val symbolInfo = QuoteRepository.getSymbolInfo(
                    subscribeCode.exchangeBean,
                    subscribeCode.iSymbolName
                ).getOrNull()
                // Only a USTradeSymbolInfoResponse is used here; any other result, or a failed
                // lookup that getOrNull turns into null, leaves the price empty.
                if (symbolInfo is USTradeSymbolInfoResponse) {
                    currentPrice.value = symbolInfo.nominal.formatPlainPrice()
                }
            }
        }
    }

    // currentPrice is passed as the MutableState itself, so the table can read it inside
    // derivedStateOf and react to later changes.
    OptionChainContent(
        uiState = uiState,
        symbol = symbol,
        eventAction = eventAction,
        currentPrice = currentPrice,
        onClick = onClick,
        onDoubleClick = onDoubleClick
    )
}

/**
 * Shows call volume, the call:put percentage and put volume under a SplitBar. During composition,
 * the latest summary that SocketManage holds for the symbol is copied into optionSummary, so the
 * last known summary stays on screen when the map has no entry.
 */
@Composable
fun optionSummaryRow(optionSummary: MutableState<OptionSummary?>, symbol: String) {
    // Keyed on symbol, so switching symbols drops the old volume-stat subscription before adding
    // the new one.
    DisposableEffect(symbol) {
        subscribeOptionSummary(symbol, this)
    }
    val value = SocketManage.getOptionSummary()[symbol]
    if (value != null) {
        optionSummary.value = value
    }
    // Share of the call volume in the total volume, 0.5 when neither side has volume
    val callRatio = remember(optionSummary.value) {
        optionSummary.value?.let { summary ->
            val callDecimal = parseBigDecimal(summary.callVol)
            val putDecimal = parseBigDecimal(summary.putVol)
            // Worked example: callVol 300 and putVol 100 give 300 / 400 = 0.75 at two decimals,
            // and callVol 1 with putVol 2 gives 0.333…, which rounds to 0.33. A side that is zero
            // or negative makes the other side take the whole bar.
            when {
                callDecimal <= BigDecimal.ZERO && putDecimal <= BigDecimal.ZERO -> 0.5f
                callDecimal <= BigDecimal.ZERO -> 0.0f
                putDecimal <= BigDecimal.ZERO -> 1.0f
                else -> callDecimal.divide(
                    putDecimal.add(callDecimal),
                    2,
                    RoundingMode.HALF_DOWN
                ).toFloat()
            }
        } ?: 0.5f
    }
    // Turns callRatio into whole percentages that always add up to 100, e.g. 0.33 becomes "33:67".
    // It stays "0:0" when there is no summary or both volumes equal BigDecimal.ZERO, even though
    // callRatio is 0.5 then.
    val ratio = remember(optionSummary.value) {
        val summary = optionSummary.value
        var result = "0:0"
        if (summary != null) {
            val callDecimal = parseBigDecimal(summary.callVol)
            if (callDecimal != BigDecimal.ZERO || parseBigDecimal(summary.putVol) != BigDecimal.ZERO) {
                // callRatio goes through its string form, so a float such as 0.33f enters
                // BigDecimal as 0.33 rather than as its binary expansion.
                val callPercent = BigDecimal("100")
                    .multiply(BigDecimal(callRatio.toString()))
                    .setScale(0, RoundingMode.HALF_DOWN)
                // The put share is the remainder rather than a separate calculation, so rounding
                // cannot make the pair miss 100.
                val putPercent = BigDecimal("100").subtract(callPercent)
                result = callPercent.toPlainString() + ":" + putPercent.toPlainString()
            }
        }
        result
    }
    val modifierValue = Modifier.padding(vertical = 9.dp)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The call share fills the bar from the left in the call colour, matching the Call label
        // on the left and the Put label on the right.
        SplitBar(callShare = callRatio)
        Row(
            modifier = modifierValue,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(id = R.string.option_chain_call),
                style = labelStyle(),
                color = StockColor.colorForFlag(positive = true),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // A missing summary or volume shows whatever displayOrEmpty gives for null, followed
            // by the unit string.
            Text(
                text = optionSummary.value?.run { callVol }?.let {
                    formatVolume(it)
                }.displayOrEmpty() + stringResource(id = R.string.option_unit_sheet),
                style = labelStyle().emphasize()
            )
            // The two half-weight spacers split the leftover width evenly, which centres the ratio
            // between the two volume labels.
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = ratio,
                style = valueStyle().emphasize(),
            )
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = optionSummary.value?.run { putVol }?.let {
                    formatVolume(it)
                }.displayOrEmpty() + stringResource(id = R.string.option_unit_sheet),
                style = labelStyle().emphasize()
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(id = R.string.option_chain_put),
                style = labelStyle(),
                color = StockColor.colorForFlag(positive = false),
            )
        }
    }
}

/**
 * Builds a USVolumeStat subscription for the symbol, subscribes at once and registers the matching
 * unsubscribe on the effect scope, returning the result DisposableEffect needs. An empty symbol is
 * filtered out of the list, but the subscription is still made, with an empty list.
 */
private fun subscribeOptionSummary(symbol: String, effectScope: DisposableEffectScope): DisposableEffectResult =
    SubscribeType.USVolumeStat(
        SymbolSubscribeCode(symbol),
        listOf(
            symbol
        ).filter {
            it.isNotEmpty()
        }
    ).run {
        SocketManage.subscribe(this)
        effectScope.onDispose {
            SocketManage.unSubscribe(this)
        }
    }

/* ------------------------------------------------------------------------- */
/* Split bar — CE share (left) vs PE share (right)                           */
/* ------------------------------------------------------------------------- */

@Composable
fun SplitBar(callShare: Float, ceColor: Color = StockColor.colorForFlag(true), peColor: Color = StockColor.colorForFlag(false)) {
    val modifier = Modifier
        .fillMaxWidth()
        .height(4.dp)
    // Draws two filled quadrilaterals with a slanted gap between them. Example at density 1 on a
    // 300 px bar with callShare 0.75: ceW is 225, the left shape spans 0–225 on top and 0–222 at
    // the bottom, and the right shape starts at 228 on top and 225 at the bottom. That leaves a 3
    // px gap slanted like the left shape's edge. A share at or below 0 draws one put-coloured
    // line, and one at or above 1 draws one call-coloured line.
    androidx.compose.foundation.Canvas(
        modifier = modifier,
        onDraw = {
            val w = size.width
            val h = size.height
            val gapPx = 3.dp.toPx()
            val splitAmount = 3.dp.toPx()
            val ceW = (callShare * w)

            if (callShare <= 0f) {
                // A line through h / 2 with stroke width h fills the whole 4 dp height.
                drawLine(
                    color      = peColor,
                    start      = Offset(0f, h / 2f),
                    end        = Offset(w, h / 2f),
                    strokeWidth = h,
                )
            } else if (callShare >= 1f) {
                drawLine(
                    color      = ceColor,
                    start      = Offset(0f, h / 2f),
                    end        = Offset(w, h / 2f),
                    strokeWidth = h,
                )
            } else {
                // Left diagonal polygon
                val leftPath = Path().apply {
                    moveTo(0f, 0f)
                    lineTo(ceW, 0f)
                    lineTo(ceW - gapPx, h)
                    lineTo(0f, h)
                    close()
                }
                drawPath(path = leftPath, color = ceColor, style = Fill)

                // Right diagonal polygon
                val rightPath = Path().apply {
                    moveTo(ceW + splitAmount, 0f)
                    lineTo(w, 0f)
                    lineTo(w, h)
                    lineTo(ceW + splitAmount - gapPx, h)
                    close()
                }
                drawPath(path = rightPath, color = peColor, style = Fill)
            }
        },
    )
}

// ─── Mirrored Row ────────────────────────────────────────────────────────────

@Composable
fun MirroredRow(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The outer rotation mirrors the row on screen, and the inner rotation mirrors the content
    // back about its own centre. Children therefore read in normal order, while the inner row's
    // position inside the outer one is mirrored; layout direction stays Ltr throughout.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier              = modifier.graphicsLayer { rotationY = 180f },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            // Mirror the content back so it reads normally
            Row(
                modifier              = Modifier.graphicsLayer { rotationY = 180f },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment     = Alignment.Top,
                content               = content,
            )
        }
    }
}

// Quote cells of one option row: bid, ask, last, change, volume, open interest, IV, premium,
// Greeks, intrinsic and time value, high, low and previous close.
@Composable
fun QuoteCells(state: MutableState<ChainData>) {
    // Both nested states are read during composition, so a write to this ChainData's snapshot or
    // Greeks recomposes the cells. Any missing value shows orEmptyText's placeholder, so a row
    // with no data still keeps all eighteen 64 dp columns.
    val s = state.value.snapshot.value
    val g = state.value.chainGreeks.value
    val colWidth = 64.dp
    val style = textStyleOf(defaultFont())

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        fixedWidthBox(colWidth) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Prices are coloured by StockColor.colorForDifference against the previous close;
                // the ask, last, high and low cells follow the same rule.
                Text(
                    text = (s?.bidPrice?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                    style = style.copy(color = StockColor.colorForDifference(s?.bidPrice, s?.preClose))
                )
                // The size line is the formatSize text prefixed with "x"; without a bid size, it
                // shows only the placeholder.
                Text(text = if(s?.bidVol == null){ null.orEmptyText() }else{ s.bidVol?.let { "x"+it.formatSize(maxScale = 4).orEmptyText() } ?: null.orEmptyText() }, style = style)
            }
        }
        fixedWidthBox(colWidth) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = (s?.askPrice?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                    style = style.copy(color = StockColor.colorForDifference(s?.askPrice, s?.preClose))
                )
                Text(text = if(s?.askVol == null){ null.orEmptyText() }else{ s.askVol?.let { "x"+it.formatSize(maxScale = 4).orEmptyText() } ?: null.orEmptyText() }, style = style)
            }
        }
        fixedWidthBox(colWidth) {
            Text(
                text =( s?.last?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                style = style.copy(color = StockColor.colorForDifference(s?.last, s?.preClose))
            )
        }
        // Change rate is coloured by its own value through colorForValue, not by comparison with
        // the previous close, and gets a leading sign from prependSign.
        fixedWidthBox(colWidth) {
            Text(
                text = (s?.changeRate?.let { it.formatRate() }?.prependSign().orEmptyText()),
                style = style.copy(color = StockColor.colorForValue(s?.changeRate))
            )
        }
        fixedWidthBox(colWidth) { Text(text = (s?.volume?.let { it.formatQuantity(maxScale = 2, minScale = 0) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (s?.position?.let { it.formatQuantity(maxScale = 2, minScale = 0) }.orEmptyText()), style = style) }
        // IV comes from chainGreeks like the Greeks below, while premium on the next line comes
        // from the snapshot; both are formatted as rates.
        fixedWidthBox(colWidth) { Text(text = (g?.iv?.let { it.formatRate() }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (s?.premium?.let { it.formatRate() }.orEmptyText()), style = style) }
        // Delta, gamma, vega, theta and rho always show exactly four decimals, because maxScale
        // and minScale are both 4.
        fixedWidthBox(colWidth) { Text(text = (g?.delta?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.gamma?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.vega?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.theta?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (g?.rho?.let { it.formatQuantity(maxScale = 4, minScale = 4) }.orEmptyText()), style = style) }
        // Intrinsic value is fixed at two decimals, while time value below only caps at two and
        // may show fewer.
        fixedWidthBox(colWidth) { Text(text = (s?.intrinsicValue?.let { it.formatQuantity(maxScale = 2, minScale = 2) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) { Text(text = (s?.timeValue?.let { it.formatQuantity(maxScale = 2) }.orEmptyText()), style = style) }
        fixedWidthBox(colWidth) {
            Text(
                text = (s?.high?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                style = style.copy(color = StockColor.colorForDifference(s?.high, s?.preClose))
            )
        }
        fixedWidthBox(colWidth) {
            Text(
                text = (s?.low?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()),
                style = style.copy(color = StockColor.colorForDifference(s?.low, s?.preClose))
            )
        }
        fixedWidthBox(colWidth) { Text(text = (s?.preClose?.let { it.formatPrice(Exchange.USOption) }.orEmptyText()), style = style) }
    }
}

/**
 * Draws one strike row and keeps its call and put data current. Data comes from a one-off snapshot
 * load that fills only sides still empty, and from socket maps for Greeks, best bid/ask and
 * snapshot updates, which are copied into the row's states on each recomposition. The three
 * DisposableEffects open the subscriptions for this row's symbols. focusIndex decides which side
 * is highlighted, and a non-empty priceLabel draws a current-price marker over the row.
 */
@Composable
fun ShowItem(
    type: OptionType,
    state: ScrollState,
    item: ChainItem,
    selectedSymbol: String?,
    index: Int,
    focusIndex: Int,
    priceLabel: String,
    onSymbolClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit
) {
    // Keyed on callSymbol and type, so switching option type reloads, but a new putSymbol with the
    // same callSymbol does not. Empty or null symbols are left out of the request, and a failed
    // request, which getOrNull turns into null, changes nothing.
    LaunchedEffect(key1 = item.callSymbol, type) {
        OptionRepository.fetchUsOptionChainSnapshot(
            item.iSymbolId,
            listOf(item.callSymbol, item.putSymbol).filter { !it.isNullOrEmpty() }
        ).getOrNull()?.let { snapshots ->
            if (item.callChainData.value.snapshot.value == null) {
                // Only an empty side is filled, so a snapshot already present is not replaced by
                // the loaded one. firstOrNull leaves the side null when the response lacks the
                // symbol.
                item.callChainData.value.snapshot.value = snapshots.firstOrNull {
                    it.symbol == item.callSymbol
                }
            }
            if (item.putChainData.value.snapshot.value == null) {
                item.putChainData.value.snapshot.value = snapshots.firstOrNull {
                    it.symbol == item.putSymbol
                }
            }
        }
    }
    // Keyed on all three identifiers, so a row that gets other symbols drops the old subscriptions
    // and opens new ones.
    DisposableEffect(item.iSymbolId, item.callSymbol, item.putSymbol) {
        observeExtendSnapSubscriptions(item)
    }
    // Greeks are replaced whole, not merged, whenever the map holds an entry for the symbol;
    // without an entry, the previous value stays.
    SocketManage.optionChainGreeks[item.callSymbol]?.let {
        item.callChainData.value.chainGreeks.value = it
    }
    SocketManage.optionChainGreeks[item.putSymbol]?.let {
        item.putChainData.value.chainGreeks.value = it
    }
    DisposableEffect(item.iSymbolId, item.callSymbol, item.putSymbol) {
        observeOrderSubscriptions(item)
    }
    // Live bid/ask quotes only update a snapshot that is already loaded.
    SocketManage.optionChainOrders[item.callSymbol]?.let { order ->
        val snapshot = item.callChainData.value.snapshot.value ?: return@let
        item.callChainData.value.snapshot.value = snapshot.copy(
            bidPrice = order.bidPrice,
            bidVol = order.bidVol,
            askPrice = order.askPrice,
            askVol = order.askVol
        )
    }
    SocketManage.optionChainOrders[item.putSymbol]?.let { order ->
        val snapshot = item.putChainData.value.snapshot.value ?: return@let
        item.putChainData.value.snapshot.value = snapshot.copy(
            bidPrice = order.bidPrice,
            bidVol = order.bidVol,
            askPrice = order.askPrice,
            askVol = order.askVol
        )
    }
    DisposableEffect(item.iSymbolId, item.callSymbol, item.putSymbol) {
        observeOptionSnapshotSubscriptions(item)
    }
    // Field-by-field merge: a pushed field that is null keeps the current value, so a push
    // carrying only last updates last and leaves high, low and volume as they were. Without a
    // loaded snapshot, the call side ignores the push.
    SocketManage.optionChainSnapshots[item.callSymbol]?.let { latestSnapshot ->
        val snapshot = item.callChainData.value.snapshot.value ?: return@let
        item.callChainData.value.snapshot.value = snapshot.copy(
            preClose = latestSnapshot.preClose ?: snapshot.preClose,
            high = latestSnapshot.high ?: snapshot.high,
            low = latestSnapshot.low ?: snapshot.low,
            last = latestSnapshot.last ?: snapshot.last,
            volume = latestSnapshot.volume ?: snapshot.volume,
            amount = latestSnapshot.amount ?: snapshot.amount,
            change = latestSnapshot.change ?: snapshot.change,
            changeRate = latestSnapshot.changeRate ?: snapshot.changeRate,
            position = latestSnapshot.position ?: snapshot.position
        )
    }
    // The put side takes the pushed snapshot as is when none is loaded yet.
    SocketManage.optionChainSnapshots[item.putSymbol]?.let { latestSnapshot ->
        item.putChainData.value.snapshot.value = item.putChainData.value.snapshot.value?.copy(
            preClose = latestSnapshot.preClose ?: item.putChainData.value.snapshot.value?.preClose,
            high = latestSnapshot.high ?: item.putChainData.value.snapshot.value?.high,
            low = latestSnapshot.low ?: item.putChainData.value.snapshot.value?.low,
            last = latestSnapshot.last ?: item.putChainData.value.snapshot.value?.last,
            volume = latestSnapshot.volume ?: item.putChainData.value.snapshot.value?.volume,
            amount = latestSnapshot.amount ?: item.putChainData.value.snapshot.value?.amount,
            change = latestSnapshot.change ?: item.putChainData.value.snapshot.value?.change,
            changeRate = latestSnapshot.changeRate
                ?: item.putChainData.value.snapshot.value?.changeRate,
            position = latestSnapshot.position ?: item.putChainData.value.snapshot.value?.position
        ) ?: latestSnapshot
    }
    // The Box overlays the optional price marker on top of the row, with both centred.
    Box(contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier.height(64.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Even and odd rows alternate colours: highlighted cells use their own even/odd pair,
            // and plain odd rows are transparent.
            val highlightColor = resolveColor(
                if (index % 2 == 0) {
                    AppColor.current.highlightRowEven()
                } else {
                    AppColor.current.highlightRowOdd()
                }
            )
            val rowColor = if (index % 2 == 0) {
                resolveColor(AppColor.current.rowBackground())
            } else {
                Color.Transparent
            }
            // With OptionType.All, the call cells come first on the left, then the strike column,
            // then the put cells; any other type shows only the strike column and one side.
            if (type == OptionType.All) {
                val onClick = { onCallSymbolClick(onSymbolClick, item) }
                // The call side is highlighted on rows before focusIndex and the put side from
                // focusIndex on. With focusIndex 5, for example, rows 0–4 highlight calls and rows
                // 5 onwards highlight puts. Each row scrolls with the same ScrollState as the
                // title row.
                CallUI(
                    modifier = Modifier
                        .pointerInput(item, onSymbolClick, onDoubleClick) {
                            // A double tap reports the call symbol directly, while a single tap
                            // goes through onCallSymbolClick. The pointerInput keys restart
                            // detection when the item or either callback changes, so taps go to
                            // the current item.
                            detectTapGestures(
                                onDoubleTap = { onDoubleClick(item.callSymbol) },
                                onTap = { onClick() }
                            )
                        }
                        .weight(1f)
                        .fillMaxHeight()
                        .background(if (focusIndex > index) highlightColor else rowColor)
                        .horizontalScroll(state)
                ) {
                    ChainDataCell(item.callChainData)
                }
            }
            Row(
                modifier = Modifier.width(64.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                VerticalDivider()
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // A 6 dp dot marks the selected contract: at the left edge of the strike cell
                    // for a selected call, and at the right edge for a selected put.
                    if (selectedSymbol != null && selectedSymbol == item.callSymbol) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(6.dp)
                                .clip(RoundedCornerShape(100.dp))
                                .background(color = resolveColor(AppColor.current.selectedDot()))
                        )
                    }
                    Text(
                        text = item.strikePrice.toDisplayText(),
                        style = regularTextStyle().themed()
                    )
                    if (selectedSymbol != null && selectedSymbol == item.putSymbol) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(6.dp)
                                .clip(RoundedCornerShape(100.dp))
                                .background(color = resolveColor(AppColor.current.selectedDot()))
                        )
                    }
                }
                VerticalDivider()
            }
            // With OptionType.CALL, the call data goes into PutUI on the right of the strike
            // column, laid out right to left, and taps report callSymbol. Every other type, All
            // included, takes the else branch and shows the put side there, highlighted from
            // focusIndex on.
            if (type == OptionType.CALL) {
                val onClick = { onCallSymbolTap(onSymbolClick, item) }
                PutUI(
                    modifier = Modifier
                        .pointerInput(item, onSymbolClick, onDoubleClick) {
                            detectTapGestures(
                                onDoubleTap = { onDoubleClick(item.callSymbol) },
                                onTap = { onClick() }
                            )
                        }
                        .weight(1f)
                        .fillMaxHeight()
                        .background(if (focusIndex > index) highlightColor else rowColor)
                        .horizontalScroll(state)
                ) {
                    ChainDataCell(item.callChainData)
                }
            } else {
                val onClick = { onPutSymbolClick(onSymbolClick, item) }
                PutUI(
                    modifier = Modifier
                        .pointerInput(item, onSymbolClick, onDoubleClick) {
                            detectTapGestures(
                                onDoubleTap = { onDoubleClick(item.putSymbol) },
                                onTap = { onClick() }
                            )
                        }
                        .weight(1f)
                        .fillMaxHeight()
                        .background(if (focusIndex <= index) highlightColor else rowColor)
                        .horizontalScroll(state)
                ) {
                    ChainDataCell(item.putChainData)
                }
            }
        }
        // The marker is shifted 32 dp left by offsetLeft32Dp. In All mode, lines run on both sides
        // of a fully rounded pill; otherwise the pill sits at the start, rounded only on its end
        // side, and is followed by one line.
        if (priceLabel.isNotEmpty()) {
            Row(
                modifier = Modifier.offset { offsetLeft32Dp(this) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                if (type == OptionType.All) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(0.5.dp)
                            .background(color = resolveColor(AppColor.current.priceLine()))
                    )
                }
                val shape = if (type == OptionType.All) {
                    RoundedCornerShape(100.dp)
                } else {
                    RoundedCornerShape(topEnd = 100.dp, bottomEnd = 100.dp)
                }
                Box(
                    modifier = Modifier
                        .height(28.dp)
                        .clip(shape)
                        .background(color = resolveColor(AppColor.current.priceLine()))
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = priceLabel,
                        style = regularTextStyle().copy(
                            color = resolveColor(AppColor.current.priceLabelText())
                        )
                    )
                }
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(0.5.dp)
                        .background(color = resolveColor(AppColor.current.priceLine()))
                )
            }
        }
    }
}

/**
 * 进入节点订阅，离开节点取消订阅
 */
private fun DisposableEffectScope.observeOptionSnapshotSubscriptions(item: ChainItem): DisposableEffectResult {
    // Both subscription objects are built even for empty symbols, but only non-empty ones are
    // subscribed. The dispose block repeats the same checks on the same objects, so each subscribe
    // made here is paired with one unsubscribe.
    val callSubscribeType = SubscribeType.USOptionSnapshot(
        ChainItemCallSubscribeCode(item),
        listOf(item.callSymbol)
    )
    val putSubscribeType = SubscribeType.USOptionSnapshot(
        ChainItemPutSubscribeCode(item),
        listOf(item.putSymbol)
    )
    if (item.callSymbol.isNotEmpty()) {
        SocketManage.subscribe(callSubscribeType)
    }
    if (item.putSymbol.isNotEmpty()) {
        SocketManage.subscribe(putSubscribeType)
    }
    return onDispose {
        if (item.callSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(callSubscribeType)
        }
        if (item.putSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(putSubscribeType)
        }
    }
}

/**
 * Same pairing as the snapshot subscriptions, for USOrder; ShowItem reads optionChainOrders next
 * to this effect to patch bid and ask.
 */
private fun DisposableEffectScope.observeOrderSubscriptions(item: ChainItem): DisposableEffectResult {
    val callSubscribeType = SubscribeType.USOrder(
        ChainItemCallSubscribeCode(item),
        listOf(item.callSymbol)
    )
    val putSubscribeType = SubscribeType.USOrder(
        ChainItemPutSubscribeCode(item),
        listOf(item.putSymbol)
    )
    if (item.callSymbol.isNotEmpty()) {
        SocketManage.subscribe(callSubscribeType)
    }
    if (item.putSymbol.isNotEmpty()) {
        SocketManage.subscribe(putSubscribeType)
    }
    return onDispose {
        if (item.callSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(callSubscribeType)
        }
        if (item.putSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(putSubscribeType)
        }
    }
}

/**
 * Same pairing again, for USExtendSnap; ShowItem reads optionChainGreeks next to this effect.
 */
private fun DisposableEffectScope.observeExtendSnapSubscriptions(item: ChainItem): DisposableEffectResult {
    val callSubscribeType = SubscribeType.USExtendSnap(
        ChainItemCallSubscribeCode(item),
        listOf(item.callSymbol)
    )
    val putSubscribeType = SubscribeType.USExtendSnap(
        ChainItemPutSubscribeCode(item),
        listOf(item.putSymbol)
    )
    if (item.callSymbol.isNotEmpty()) {
        SocketManage.subscribe(callSubscribeType)
    }
    if (item.putSymbol.isNotEmpty()) {
        SocketManage.subscribe(putSubscribeType)
    }
    return onDispose {
        if (item.callSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(callSubscribeType)
        }
        if (item.putSymbol.isNotEmpty()) {
            SocketManage.unsubscribe(putSubscribeType)
        }
    }
}

/**
 * Reports the call symbol for taps on the call side shown in OptionType.CALL mode.
 */
private fun onCallSymbolTap(onClick: (String) -> Unit, item: ChainItem) {
    onClick(item.callSymbol)
}

/**
 * Reports the call symbol for taps on the left-hand call side in OptionType.All mode.
 */
private fun onCallSymbolClick(onClick: (String) -> Unit, item: ChainItem) {
    onClick(item.callSymbol)
}

/**
 * Reports the put symbol for taps on the put side.
 */
private fun onPutSymbolClick(onClick: (String) -> Unit, item: ChainItem) {
    onClick(item.putSymbol)
}

// Shifts the content 32 dp upwards.
private fun Density.offsetUp32Dp(): IntOffset = IntOffset(0, -32.dp.toPx().toInt())

/**
 * 期权表
 */
@Composable
fun ShowOptionChainTable(
    uiState: OptionChainVM.State,
    currentPrice: MutableState<String>,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit,
) {
    // Read during composition, so changing the type recomposes the table, and every row receives
    // the new type.
    val currentType = uiState.currentType.value
    // Must equal the 64 dp used by QuoteCells and by the strike column in ShowItem, or headers and
    // cells drift apart.
    val tdColumnWidth = 64.dp
    Column {
        // Shared by the call and put title rows so they scroll together
        val titleRowScrollState = rememberScrollState()
        // Header row: call titles in All mode, the strike title in the middle, then the right-hand
        // titles. Those go through PutUI like the right-hand cells, so the first title sits next
        // to the strike column there and at the far left on the call side, matching the rows
        // below.
        Row(
            modifier = Modifier.height(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            //1.合约标题
            if (currentType == OptionType.All) CallUI(Modifier
                .weight(1f)
                .horizontalScroll(titleRowScrollState)) {
                uiState.optionTitle.forEach { text ->
                    Box(
                        Modifier
                            .width(tdColumnWidth)
                            .padding(horizontal = 4.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text.toString(),
                            textAlign = TextAlign.Center,
                            style = tableTextStyle(tableFont())
                        )
                    }
                }
            }
            //2.行权价
            Row(
                modifier = Modifier
                    .width(tdColumnWidth),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Divider()
                Spacer(Modifier.weight(1f))
                Box(
                    Modifier
                        .width(tdColumnWidth)
                        .padding(horizontal = 4.dp), contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.quotation_strike_price),
                        style = tableTextStyle(tableFont()),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(Modifier.weight(1f))
                Divider()
            }
            //3.看涨/看跌标题
            PutUI(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(titleRowScrollState)
            ) {
                uiState.optionTitle.forEach { text ->
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .width(tdColumnWidth)
                            .padding(horizontal = 4.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text.toString(),
                            textAlign = TextAlign.Center,
                            style = tableTextStyle(tableFont())
                        )
                    }
                }
            }
        }
        // Remembered per expiration. derivedStateOf recomputes when state read inside
        // indexOfStrikeAbovePrice changes, such as currentPrice, and the rows receive this State
        // to read themselves.
        val indexPrice = remember(uiState.currentExpiration.value?.expiration) {
            derivedStateOf {
                indexOfStrikeAbovePrice(uiState, currentPrice)
            }
        }
        // Resolves the OptionChainVM from the current ViewModelStoreOwner, the same one
        // OptionChainUI gets when both share an owner, so the list state and needScroll flag live
        // in the view model.
        val vm = viewModel<OptionChainVM>()
        val state = vm.lazyListState
         // Scrolls once so that the row at indexPrice appears four rows below the top; index 10,
         // for example, scrolls to item 6. needScroll turns false only after a scroll, so an index
         // of 4 or less leaves it set, and a later index can still scroll.
         LaunchedEffect(indexPrice.value) {
            val i = indexPrice.value
            if (vm.needScroll.value && i != -1 && i > 4 && uiState.strikePriceList.size > i - 4) {
                state.requestScrollToItem(i - 4)
                vm.needScroll.value = false
            }
        }
        // The rows use titleRowScrollState for their own horizontal scroll, which ties them to the
        // header.
        LazyColumn(state = state) {
            buildOptionChainRows(
                uiState,
                indexPrice,
                currentPrice,
                currentType,
                titleRowScrollState,
                { onClick.invoke(it) }, { onDoubleClick.invoke(it) }, lazyListScope = this
            )
        }
        // The empty hint is drawn below the LazyColumn in the same Column while no strikes are
        // loaded.
        if (uiState.strikePriceList.isEmpty())//空
            Column(
                Modifier
                    .fillMaxWidth()
                    .height(300.dp), Arrangement.Center, Alignment.CenterHorizontally) {
                Image(painterResource(id = R.drawable.ic_no_stock), "")
                Spacer(modifier = Modifier.height(10.dp))
                Text(stringResource(R.string.common_on_data), style = hintTextStyle(hintFont()))
            }
    }
}

// Index of the first strike above the current price, or 0 when there is none.
fun indexOfStrikeAbovePrice(uiState: OptionChainVM.State, currentPrice: MutableState<String>): Int {
    // Compares parsed values, not strings. Strikes 100, 105 and 110 with price "106" give 2, while
    // a price at or above every strike gives 0, the same result as a first strike already above
    // the price.
    return uiState.strikePriceList.map { it.strikePrice.parseBigDecimal() }.indexOfFirst {
        it > currentPrice.value.parseBigDecimal()
    }.takeIf { it != -1 } ?: 0
}

/**
 * Adds one lazy item per strike; each item builds an ItemRenderer from the whole list and the
 * shared state, then renders its own index.
 */
fun buildOptionChainRows(
    uiState: OptionChainVM.State,
    indexPrice: State<*>,
    currentPrice: MutableState<String>,
    currentType: OptionType,
    rememberScrollState: ScrollState,
    onClick: (String) -> Unit,
    onDoubleClick: (String) -> Unit,
    lazyListScope: LazyListScope,
) {
    val list = uiState.strikePriceList

    // The key joins index and strike text, e.g. index 3 with strike "105" gives "3105", so a
    // strike that moves to another index becomes a new item.
    lazyListScope.itemsIndexed(
        items = list,
        key = { index, item ->
            "$index${item.strikePrice}"
        },
    ) { index, _ ->
        ItemRenderer(list, uiState, indexPrice, currentPrice, currentType, rememberScrollState, onClick, onDoubleClick)
            .renderItem(this, index)
    }
}

// Centered box of fixed width whose content is always laid out left to right.
@Composable
fun fixedWidthBox(
    width: Dp,
    content: @Composable BoxScope.() -> Unit
) {
    // Fixed width and full height keep every column the same size, and Ltr inside keeps numbers in
    // reading order even within PutUI's right-to-left row.
    Box(
        modifier = Modifier
            .width(width)
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            content()
        }
    }
}

/**
 * Right-hand side of the table: children run right to left, starting next to the strike column.
 */
@Composable
fun PutUI(modifier: Modifier, content: @Composable RowScope.() -> Unit) = RtlRow(modifier, content)

/**
 * Table rows draw QuoteCells for the given side through this alias.
 */
@Composable
fun ChainDataCell(state: MutableState<ChainData>) = QuoteCells(state)

/**
 * Left-hand side of the table: a plain left-to-right row, so its first cell sits at the far left.
 */
@Composable
fun CallUI(modifier: Modifier, content: @Composable RowScope.() -> Unit) =
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, content = content)

// Shifts the content 32 dp to the left.
private fun offsetLeft32Dp(density: Density): IntOffset = with(density) { IntOffset(-32.dp.toPx().toInt(), 0) }

/**
 * One renderer serves every index of the type list, and each lazy item asks it to render its own
 * position.
 */
fun addHeaderRowItems(uiState: OptionChainVM.State, eventAction: OptionChainVM.EventAction, scope: LazyListScope) {
    val renderer = OptionTypeItemRenderer(uiState.optionType, uiState, eventAction)
    scope.items(uiState.optionType.size) { index -> with(renderer) { renderItem(index) } }
}

/**
 * Same pattern for expirations, over uiState.optionExpirationList.
 */
fun addDetailRowItems(uiState: OptionChainVM.State, eventAction: OptionChainVM.EventAction, scope: LazyListScope) {
    val renderer = ExpirationItemRenderer(uiState.optionExpirationList, uiState, eventAction)
    scope.items(uiState.optionExpirationList.size) { index -> with(renderer) { renderItem(index) } }
}

/**
 * Renders a single type by giving the renderer a one-item list and index 0.
 */
@Composable
fun LazyItemScope.OptionTypeRowItem(item: OptionType, uiState: OptionChainVM.State, eventAction: OptionChainVM.EventAction) =
    with(OptionTypeItemRenderer(listOf(item), uiState, eventAction)) { renderItem(0) }
