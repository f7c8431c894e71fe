/*
 * Renders an order book (bid/ask panel) in Jetpack Compose. It draws a buy/sell ratio bar split by
 * two small triangles, and rows of bid and ask levels whose price text is colored by its
 * difference from a reference price and whose background flashes when price or size changes.
 * BidAskSampleUI shows only the first level of each side. BidAskV2UI shows up to a user-chosen
 * number of levels, with a picker dialog that writes the choice to UserSetInfo. Both gate
 * visibility on the user's level for the exchange, collected as lifecycle-aware state, and on a
 * stock status flag read from the local database per symbol. Price taps go up as BigDecimal
 * through priceClick, and the one-line functions at the end only forward to these composables.
 */
package com.app.trade.trade.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.set.UserSetInfo
import com.app.chart.util.formatAbbreviatedDecimal
import com.app.chart.util.formatAbbreviatedString
import com.app.belsarel.ChiefDateBase
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.BidAskPriceBean
import com.app.trade.bean.BidAslLevelBean
import com.app.trade.bean.bidAskLevel
import com.app.trade.trade.state.OrderBookState
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.changeTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.indexTextStyle
import com.app.ui.theme.onColorTextStyle
import com.app.ui.theme.plainTextStyle
import com.app.ui.theme.priceTextStyle
import com.app.ui.theme.themedTextStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.autoSizeText.dpToPx
import com.app.ui.ui.kit.dialog.RadioDialog
import java.math.BigDecimal
import kotlinx.coroutines.delay

/**
 * Draws a 4dp-high bar split between buy and sell by layout weight. Each colored segment is
 * composed only when its share is positive, because Modifier.weight requires a value above zero.
 * For example, buyRatio 0.7 gives weights 0.7 and 0.3, while buyRatio 1 gives a sell share of 0,
 * so only the buy segment and the separator are drawn.
 */
@Composable
fun BidAskPercentageBar(
    buyRatio: Float, // 买方占比 (0~1)
    modifier: Modifier = Modifier
) {
    Column(
        modifier
            .height(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            if (buyRatio > 0f) {
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .weight(buyRatio)
                        .background(StockColor.colorForFlag(true))
                )
            }
            // The fixed 3dp separator is always present, so the two weighted segments divide only
            // the width that is left after it.
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .fillMaxHeight()
            ) {
                // The 2dp gap is converted to pixels outside the Canvas and captured by the draw
                // lambda, which uses it to keep the two triangles apart.
                val spacePx = 2.dp.dpToPx().toFloat()
                val leftColor = StockColor.colorForFlag(true)
                val rightColor = StockColor.colorForFlag(false)
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawSplitTriangles(
                        leftColor,
                        rightColor,
                        spacePx
                    )
                }
            }
            val sellRatio = 1f - buyRatio
            if (sellRatio > 0f) {
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .weight(sellRatio)
                        .background(StockColor.colorForFlag(false))
                )
            }
        }
    }
}


/**
 * Fills the box with two right triangles whose slanted edges are parallel and spacePx apart
 * horizontally. With the 3dp box and 2dp gap used by the callers, the left triangle's top edge
 * runs from 0 to 1dp and its slant ends at the bottom-left corner. The right triangle's slant runs
 * from 3dp at the top to 2dp at the bottom. This leaves an empty slanted strip 2dp wide between
 * them.
 */
private fun DrawScope.drawSplitTriangles(left: Color, right: Color, spacePx: Float) {
    // 左边三角形
    val leftPath = Path().apply {
        // 起点，顶点
        moveTo(0f, 0f)
        // 顶点
        lineTo(size.width - spacePx, 0f)
        // 底点
        lineTo(0f, size.height)
        close()
    }
    // Both paths are closed before filling, so drawPath paints each triangle's full area in its
    // side's color.
    drawPath(
        leftPath,
        color = left
    )

    // 右边三角形
    val rightPath = Path().apply {
        // 顶点
        moveTo(size.width, 0f)
        // 底点
        lineTo(spacePx, size.height)
        // 底点
        lineTo(size.width, size.height)
        close()
    }
    drawPath(
        rightPath,
        color = right
    )
}

/**
 * Header for the multi-level book: a 32dp row with the buy and sell labels and totals, an optional
 * level picker, and then the same ratio bar as BidAskPercentageBar. level and isGrey are
 * MutableStates owned by the caller, so a selection made here immediately changes how many rows
 * the caller renders.
 */
@Composable
fun BidAskBarPercentageSmallV2(
    bidText: String,
    askText: String,
    buyRatio: Float,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = themedTextStyle(bodyTextStyle().copy(lineHeight = 18.sp)),
    exchange: Exchange,
    level: MutableState<Int>,
    isGrey: MutableState<Boolean>
) {
    // Collected per exchange; here it only decides whether the level picker entry is shown.
    val userLevel by LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle()
    // The same MutableState object is set to true by the picker's click handler and handed to
    // RadioDialog, which reads it to decide whether to show.
    val showLevelPopup = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.height(32.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(1f)
            ) {
                // Label and value are aligned on their text baselines so they sit on one line
                // inside the vertically centered row.
                Text(
                    text = stringResource(R.string.order_buying_type),
                    style = textStyle,
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(end = 4.dp)
                )
                Text(
                    text = bidText,
                    color = StockColor.colorForFlag(true),
                    style = textStyle,
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(end = 4.dp)
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(1f)
            ) {
                Row {
                    Text(
                        text = stringResource(R.string.order_selling_type),
                        style = textStyle,
                        modifier = Modifier
                            .alignByBaseline()
                    )
                    Text(
                        text = askText,
                        color = StockColor.colorForFlag(false),
                        style = textStyle,
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(start = 4.dp)
                    )
                }
                // Takes the free width of the sell half, pushing the level picker to its right
                // edge.
                Spacer(modifier = Modifier.weight(1f))
                // 档位选择入口，仅 Lv2 或可交易时显示
                if (userLevel == UserLevel.Lv2 || isGrey.value) {
                    // The picker is a rounded chip that fills the 32dp row height. Tapping it,
                    // with no ripple indication, only raises showLevelPopup.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxHeight()
                            .background(
                                AppColor.current.cardBackground().colorResource(),
                                RoundedCornerShape(8.dp)
                            )
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = {
                                    showLevelPopup.value = true
                                }
                            )
                            .padding(horizontal = 8.dp)
                    ) {
                        // Reads level.value, so the label recomposes with the new count as soon as
                        // a level is picked.
                        Text(
                            text = stringResource(R.string.quotation_bidask_level, level.value),
                            style = themedTextStyle(bodyTextStyle())
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_optional_arrow_down),
                            contentDescription = null
                        )
                    }
                }
            }
        }
        // Repeats BidAskPercentageBar's layout inline, with the same positive-weight guards and
        // the 3dp triangle separator.
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.height(4.dp)
        ) {
            if (buyRatio > 0f) {
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .weight(buyRatio)
                        .background(StockColor.colorForFlag(true))

                )
            }
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .fillMaxHeight()
            ) {
                val spacePx = 2.dp.dpToPx().toFloat()
                val leftColor = StockColor.colorForFlag(true)
                val rightColor = StockColor.colorForFlag(false)
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawSplitTriangles(
                        leftColor,
                        rightColor,
                        spacePx
                    )
                }
            }
            val sellRatio = 1f - buyRatio
            if (sellRatio > 0f) {
                Box(
                    modifier = Modifier
                        .height(4.dp)
                        .weight(sellRatio)
                        .background(StockColor.colorForFlag(false))
                )
            }
        }
    }

    // The dialog is composed outside the Column; whether it appears is driven only by
    // showLevelPopup.
    val descString = stringResource(R.string.quotation_bidask_level_des)
    // Receives the current selection wrapped in BidAslLevelBean and the option list bidAskLevel.
    RadioDialog(
        showLevelPopup,
        descString,
        BidAslLevelBean(level.value),
        bidAskLevel
    ) {
        // The picked item is cast back to BidAslLevelBean. Writing level.value updates the
        // caller's row count, and the same value is passed to UserSetInfo.setShowBidAskLevel.
        // BidAskV2UI seeds its level state from UserSetInfo.getShowBidAskLevel.
        level.value = (it as BidAslLevelBean).data
        UserSetInfo.setShowBidAskLevel(it.data)
    }
}


/**
 * Single-line text with a plain default style and 18sp line height; used for order sizes and trade
 * numbers.
 */
@Composable
fun updatePlainText(
    modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = themedTextStyle(plainTextStyle().copy(lineHeight = 18.sp))
) {
    Text(
        text = text,
        style = textStyle,
        modifier = modifier,
        maxLines = 1,
    )
}

/**
 * The displayed text and the coloring value are separate, so callers can show a price while
 * coloring it by the result of StockColor.colorForDecimal on its difference from a reference.
 */
@Composable
fun ChangeText(
    modifier: Modifier = Modifier,
    text: String = "",
    change: BigDecimal,
    style: TextStyle = changeTextStyle().copy(lineHeight = 28.sp)
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        Text(
            text = text,
            color = StockColor.colorForDecimal(change),
            style = style
        )
    }
}

/**
 * One side of the single-level row in BidAskSampleUI: a tappable price on the left and an
 * abbreviated size on the right, inside the flashing BidAskBarContent cell.
 */
@Composable
fun RowScope.BidAskBarV1(
    bidPriceBean: BidAskPriceBean,
    priceClick: (BigDecimal) -> Unit,
    prec: BigDecimal,
    isAscending: Boolean = true
) {
    // 响应行情变更
    val key = bidPriceBean.price + bidPriceBean.num

    // Only picks the cell's background color flag. BidAskSampleUI passes true for the bid side and
    // false for the ask side.
    val change = isAscending

    // 缩进显示
    val paddingValues = PaddingValues(horizontal = 4.dp, vertical = 6.dp)

    // The key is the price and size strings concatenated, so a change in either one restarts the
    // background flash.
    BidAskBarContent(
        key = key,
        change = StockColor.colorForFlag(change),
        modifier = Modifier
            .weight(1f),
        paddingValues = paddingValues,
        content1 = {
            ChangeText(
                modifier = Modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // The tap handler parses the displayed price string back into a BigDecimal
                        // before passing it up.
                        priceClick.invoke(bidPriceBean.price.parseBigDecimal())
                    },
                text = bidPriceBean.price,
                change = bidPriceBean.price.parseBigDecimal().subtract(prec),
            )
        },
        content2 = {
            Column(horizontalAlignment = Alignment.End) {
                // Size is shown through formatAbbreviatedString, so large quantities stay short on
                // one line.
                updatePlainText(
                    text = bidPriceBean.num.formatAbbreviatedString()
                )
            }
        }
    )
}

/**
 * One side of one level in the V2 book: an index badge for Lv2 users, an auto-sized price, the
 * size, and an optional trade number. bigLine raises the row height from 32dp to 40dp and the
 * price size from 16sp to 20sp.
 */
@Composable
fun RowScope.BidAskBar(
    priceBean: BidAskPriceBean,
    index: Int,
    userLevel: UserLevel,
    priceClick: (BigDecimal) -> Unit,
    prec: BigDecimal,
    isBuy: Boolean = true,
    bigLine: Boolean = false
) {
    // Same price-plus-size key as BidAskBarV1, so the flash fires when either value changes.
    val key = priceBean.price + priceBean.num

    val paddingValues = PaddingValues(end = 4.dp)

    BidAskBarContent(
        key = key,
        change = StockColor.colorForFlag(isBuy),
        modifier = Modifier
            .weight(1f)
            .height(if (bigLine) 40.dp else 32.dp),
        paddingValues = paddingValues,
        content1 = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Lv2 显示档位序号
                if (userLevel == UserLevel.Lv2) {
                    // The badge is a 12dp rounded square in the side's color with the index drawn
                    // on top. index is zero-based, so row 0 shows "1".
                    Box(contentAlignment = Alignment.Center) {
                        Box(
                            modifier = Modifier
                                .size(12.dp)
                                .background(StockColor.colorForFlag(isBuy), RoundedCornerShape(4.dp))
                        )
                        // Step-based auto sizing lets the number shrink from 10sp down to 5sp to
                        // fit inside the 12dp badge.
                        Text(
                            text = (index + 1).toString(),
                            modifier = Modifier.wrapContentSize(align = Alignment.Center),
                            autoSize = TextAutoSize.StepBased(minFontSize = 5.sp, maxFontSize = 10.sp),
                            lineHeight = 10.sp,
                            style = onColorTextStyle(indexTextStyle())
                        )
                    }
                    Spacer(modifier = Modifier.size(4.dp))
                }
                // Colored by price minus prec through colorForDecimal. maxTextSize matches the
                // style's font size, so the text only shrinks from that size.
                AutoSizeText(
                    text = priceBean.price,
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            priceClick.invoke(priceBean.price.parseBigDecimal())
                        },
                    color = StockColor.colorForDecimal(priceBean.price.parseBigDecimal().subtract(prec)),
                    maxTextSize = if (bigLine) 20.sp else 16.sp,
                    style = priceTextStyle().copy(fontSize = if (bigLine) 20.sp else 16.sp)
                )
            }
        },
        content2 = {
            Column(horizontalAlignment = Alignment.End) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    updatePlainText(
                        text = priceBean.num.formatAbbreviatedString(),
                        textStyle = themedTextStyle(bodyTextStyle())
                    )
                    // tradeNum is optional; the null-or-empty check runs before the non-null
                    // assertion, so parsing only happens on a present value.
                    if (!priceBean.tradeNum.isNullOrEmpty()) {
                        val text = priceBean.tradeNum!!.parseBigDecimal().formatAbbreviatedDecimal()
                        TradeNumText(text)
                    }
                }
            }
        }
    )
}

/**
 * Shared cell for all bid/ask levels. It draws a 10% tint of the side color, plus a gradient
 * overlay whose alpha animates up and back down whenever key changes. content1 takes the remaining
 * width on the left, and content2 and content3 are stacked in a column on the right.
 */
@Composable
fun BidAskBarContent(
    key: String,
    change: Color,
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    content1: @Composable BoxScope.() -> Unit = {},
    content2: @Composable () -> Unit = {},
    content3: @Composable () -> Unit = {}
) {
    // Remembered so the flash flag survives recomposition; it is local to each cell.
    var flash by remember { mutableStateOf(false) }
    // 当 Key 变化时，背景闪烁
    LaunchedEffect(key) {
        // LaunchedEffect restarts on every new key and cancels the running coroutine mid-delay.
        // Rapid updates therefore keep the highlight on until 500ms after the last change. The
        // effect also runs on first composition, so a new cell flashes once.
        flash = true
        delay(500)
        flash = false
    }

    // Eases the overlay alpha toward 1 or 0 instead of switching it instantly.
    val focusAnimatedFloat by animateFloatAsState(
        targetValue = if (flash) 1f else 0f
    )

    // The gradient runs from transparent bg_color_1 on the left to 20% of the side color on the
    // right, over the 10% base tint. Padding comes after both backgrounds, so the tint also covers
    // the padded area.
    Row(
        modifier = modifier
            .background(change.copy(alpha = 0.1f))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        colorResource(R.color.bg_color_1).copy(alpha = 0f),
                        change.copy(alpha = 0.2f)
                    )
                ),
                alpha = focusAnimatedFloat
            )
            .padding(paddingValues),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            content1()
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            content2()
            content3()
        }
    }
}

/**
 * Compact book showing only the first bid and ask level. Nothing is composed when the bean has no
 * exchange.
 */
@Composable
fun BidAskSampleUI(bidAskBean: BidAskBean, prec: BigDecimal, priceClick: (BigDecimal) -> Unit = {}) {
    val exchange = bidAskBean.exchange
    if (exchange != null) {
        val useLevel by LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle()

        // Recreated as false whenever the user level changes, then recomputed by the effect below.
        val result = remember(useLevel) { mutableStateOf(false) }

        LaunchedEffect(useLevel) {
            // Visible for USOption, or for any level other than DELAY and BMP. For example, a
            // DELAY user on a non-option exchange gets false.
            result.value = bidAskBean.exchange == Exchange.USOption || (useLevel != UserLevel.DELAY && useLevel != UserLevel.BMP)
        }

        // Remembered without a key, so it keeps its last value across symbol changes until a
        // lookup finds a stock.
        val isGrey = remember { mutableStateOf(false) }

        LaunchedEffect(bidAskBean.symbolID) {
            // Runs once per symbolID. When a stock row is found, its isStatusActive is copied into
            // isGrey; when none is found, isGrey is left unchanged.
            ChiefDateBase.database.stockDao.getStock(bidAskBean.symbolID ?: "", exchange.type)?.let {
                isGrey.value = it.isStatusActive
            }
        }

        // If neither condition allows the book, an 8dp spacer alone keeps the surrounding layout
        // spacing.
        if (!result.value && !isGrey.value) {
            Spacer(modifier = Modifier.height(8.dp))
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(vertical = 8.dp),
            ) {
                BidAskPercentageBar(buyRatio = bidAskBean.bidp)
                Row(verticalAlignment = Alignment.Top) {
                    // Empty lists fall back to a default BidAskPriceBean, so the row still
                    // renders.
                    val bidPriceBean = if (bidAskBean.bidList.size > 0) {
                        bidAskBean.bidList[0]
                    } else {
                        BidAskPriceBean()
                    }
                    val askPriceBean = if (bidAskBean.askList.size > 0) {
                        bidAskBean.askList[0]
                    } else {
                        BidAskPriceBean()
                    }
                    // The bid cell uses the default isAscending of true; the ask cell below passes
                    // false to get the other side color.
                    BidAskBarV1(bidPriceBean = bidPriceBean, priceClick = priceClick, prec = prec)
                    BidAskBarV1(
                        bidPriceBean = askPriceBean,
                        priceClick = priceClick,
                        prec = prec,
                        isAscending = false
                    )
                }
            }
        }
    }
}

/**
 * Multi-level book. The header's level picker sets how many paired bid/ask rows appear, and rows
 * are limited by the user level, the status flag and the shorter side list.
 */
@Composable
fun BidAskV2UI(bidAskBean: BidAskBean, prec: BigDecimal, priceClick: (BigDecimal) -> Unit = {}) {
    Column(modifier = Modifier.padding(vertical = 0.dp)) {
        // Seeded once from UserSetInfo and shared with the header as level, so picker changes
        // recompose the row loop below.
        val total = remember { mutableStateOf(UserSetInfo.getShowBidAskLevel()) }

        bidAskBean.exchange?.let { exchange ->
            val userLevel = LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle()

            // Remembered per level value; true for USOption, or when the level is neither DELAY
            // nor BMP.
            val showLevelPopup = remember(userLevel.value) {
                bidAskBean.exchange == Exchange.USOption || (userLevel.value != UserLevel.DELAY && userLevel.value != UserLevel.BMP)
            }

            val isGrey = remember { mutableStateOf(false) }

            LaunchedEffect(bidAskBean.symbolID) {
                ChiefDateBase.database.stockDao.getStock(bidAskBean.symbolID ?: "", exchange.type)?.let {
                    isGrey.value = it.isStatusActive
                }
            }

            // Header and rows appear when the level allows it or the stock status flag is set.
            if (showLevelPopup || isGrey.value) {
                BidAskBarPercentageSmallV2(
                    bidText = bidAskBean.bidString,
                    askText = bidAskBean.askString,
                    buyRatio = bidAskBean.bidp,
                    level = total,
                    isGrey = isGrey,
                    exchange = exchange
                )

                // Uses the shorter side so every row pairs a bid and an ask at the same index
                // without indexing past either list. For example, 5 bids and 3 asks give 3.
                val minSize = bidAskBean.bidList.size.coerceAtMost(bidAskBean.askList.size)

                // With no complete pair, one empty big row per side is drawn, with index 0.
                if (minSize == 0) {
                    Row(verticalAlignment = Alignment.Top) {
                        BidAskBar(
                            priceBean = BidAskPriceBean(),
                            index = 0,
                            userLevel = userLevel.value,
                            priceClick = priceClick,
                            prec = prec,
                            bigLine = true
                        )
                        BidAskBar(
                            priceBean = BidAskPriceBean(),
                            index = 0,
                            userLevel = userLevel.value,
                            priceClick = priceClick,
                            prec = prec,
                            isBuy = false,
                            bigLine = true
                        )
                    }
                } else {
                    // Row count is minSize capped by the chosen level for Lv2 or flagged stocks,
                    // and by 1 otherwise. For example, minSize 5 with total 10 and Lv2 gives 5
                    // rows; a non-Lv2 user on an unflagged stock gets 1.
                    val maxLevel = minSize.coerceAtMost(if (userLevel.value == UserLevel.Lv2 || isGrey.value) total.value else 1)
                    for (i in 0 until maxLevel) {
                        Row(verticalAlignment = Alignment.Top) {
                            val bidPriceBean = bidAskBean.bidList[i]
                            // Rows are drawn large when only one level is chosen or the user is
                            // not Lv2, which is also when no index badge is shown.
                            val bigLine = total.value == 1 || userLevel.value != UserLevel.Lv2
                            BidAskBar(
                                priceBean = bidPriceBean,
                                index = i,
                                userLevel = userLevel.value,
                                priceClick = priceClick,
                                prec = prec,
                                bigLine = bigLine
                            )
                            val askPriceBean = bidAskBean.askList[i]
                            BidAskBar(
                                priceBean = askPriceBean,
                                index = i,
                                userLevel = userLevel.value,
                                priceClick = priceClick,
                                prec = prec,
                                isBuy = false,
                                bigLine = total.value == 1 || userLevel.value != UserLevel.Lv2
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reads the current bid/ask bean and reference price from orderBookState. Taps go through safe
 * calls, so they do nothing when eventAction or selectPrice is null.
 */
@Composable
fun updateOrderBookPanel(orderBookState: OrderBookState) {
    BidAskSampleUI(
        bidAskBean = orderBookState.bookData.bidAskBean.value,
        prec = orderBookState.bookData.prec.value,
        priceClick = {
            orderBookState.eventAction?.selectPrice?.invoke(it)
        }
    )
}

@Composable
fun BidAskSample(bidAskBean: BidAskBean, prec: BigDecimal, priceClick: (BigDecimal) -> Unit = {}) =
    BidAskSampleUI(bidAskBean, prec, priceClick)

/**
 * prePrice becomes the prec reference that every price is compared against for its color.
 */
@Composable
fun BidAskV2(bidAsk: BidAskBean, prePrice: BigDecimal, priceClick: (BigDecimal) -> Unit = {}) =
    BidAskV2UI(bidAsk, prePrice, priceClick)

@Composable
fun OrderBookPanel(orderBookState: OrderBookState) = updateOrderBookPanel(orderBookState)

/**
 * Trade numbers use updatePlainText's default plain style.
 */
@Composable
fun TradeNumText(text: String) = updatePlainText(text = text)
