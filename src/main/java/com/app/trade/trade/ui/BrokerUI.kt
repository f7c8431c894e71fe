/*
 * Renders a broker queue panel for one instrument: bid groups on the left, ask groups on the
 * right, and each price row followed by the broker entries queued at it. BrokerUI decides whether
 * the panel appears, holds the selected depth level (read from and saved to UserSetInfo) and
 * passes it to BrokerContent as its limit. BrokerContent draws one price group, drops broker rows
 * whose start position is at or past that limit, and flashes its row when the price or count
 * changes. showBracketedText pads the count so the brackets keep a steady width.
 */
package com.app.trade.trade.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.base.R
import com.app.base.bean.Broker
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.integerToBigDecimal
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.set.UserSetInfo
import com.app.chart.util.formatAbbreviatedDecimal
import com.app.belsarel.ChiefDateBase
import com.app.trade.bean.BidAslLevelBean
import com.app.trade.bean.BrokerGroupBean
import com.app.trade.bean.getBrokerLevel
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.appFontStyle
import com.app.ui.theme.numberFontStyle
import com.app.ui.theme.rememberFontStyle
import com.app.ui.theme.textStyleFor
import com.app.ui.theme.themeColor
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.kit.dialog.RadioDialog
import kotlinx.coroutines.delay
import java.math.BigDecimal

/**
 * Shows the panel only for Lv2 users or when the stored stock reports isStatusActive(); otherwise
 * nothing is emitted. The depth level chosen in the dialog controls how many price groups each
 * side draws and which broker rows inside them are kept.
 */
@Composable
fun BrokerUI(
    broker: BrokerGroupBean,
    prec: BigDecimal,
) {
    // With no exchange there is nothing to format prices or look up the user level against, so
    // nothing is drawn.
    val exchange = broker.getExchange() ?: return
    // The level is collected as state, so a change in the user's level recomposes the panel and
    // can show or hide it.
    val userLevel by LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle()
    // Starts false, so a non-Lv2 user sees nothing until the database lookup below finishes and
    // sets it.
    var isGrey = remember {
        mutableStateOf(false)
    }
    // Keyed on the symbol ID, so the lookup reruns only when the instrument changes; a null ID
    // queries with an empty string.
    LaunchedEffect(broker.getSymbolID()) {
        val stock = ChiefDateBase.getDatabase().getStockDao()
            .getStock(broker.getSymbolID() ?: "", broker.getExchange().type)
        // When no stock row is found the flag keeps its current value.
        if (stock != null) {
            isGrey.value = stock.isStatusActive()
        }
    }
    if (userLevel == UserLevel.Lv2 || isGrey.value) {
        // Initialised once from the saved setting; later changes come only from the dialog's
        // onClick, which updates this state and saves the setting.
        var level = remember {
            mutableStateOf(UserSetInfo.getShowBrokerLevel())
        }
        // Passed to RadioDialog as a state object, so the chip's click handler can open the dialog
        // by setting it to true.
        var showDialog = remember {
            mutableStateOf(false)
        }
        // The current level is wrapped in a BidAslLevelBean so the dialog can mark it as selected
        // among the options from getBrokerLevel().
        RadioDialog(
            show = showDialog,
            title = stringResource(R.string.quotation_broker_level_des),
            selection = BidAslLevelBean(level.value),
            data = getBrokerLevel(),
            onClick = {
                level.value = (it as BidAslLevelBean).data
                UserSetInfo.setShowBrokerLevel(it.data)
            }
        )
        Column(
            Modifier
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header row of fixed 32 dp height; its two weighted halves line up with the bid and
            // ask columns below.
            Row(
                Modifier
                    .height(32.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .alignByBaseline()
                            .padding(end = 4.dp),
                        text = stringResource(R.string.quotation_broker_bid),
                        style = textStyleFor(fontFamily = appFontFamily())
                    )
                }
                Row(
                    Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            modifier = Modifier
                                .alignByBaseline(),
                            text = stringResource(R.string.quotation_broker_ask),
                            style = textStyleFor(fontFamily = appFontFamily())
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Level selector chip: fills the header height and opens the level dialog when
                    // tapped.
                    Row(
                        Modifier
                            .fillMaxHeight()
                            .background(
                                themeColor(AppColor.current().backgroundColor()),
                                RoundedCornerShape(8.dp)
                            )
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = {
                                    // ignore clicks within 200 ms of the previous one
                                    val current = System.currentTimeMillis()
                                    if (current - 200 >= lastClickTime()) {
                                        // For example, with a last click at 1000 ms a tap at 1150
                                        // ms gives 950 < 1000 and is ignored, while a tap at 1200
                                        // ms gives 1000 and opens the dialog.
                                        showDialog.value = true
                                        // The timestamp is stored only for accepted taps, so
                                        // ignored taps do not push the window further out.
                                        setLastClickTime(current)
                                    }
                                }
                            ).padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shows the selected level through the formatted string resource.
                        Text(
                            text =
                            stringResource(
                                R.string.quotation_bidask_level,
                                level.value
                            ),
                            style = textStyleFor(fontFamily = appFontFamily())
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_optional_arrow_down),
                            contentDescription = null
                        )
                    }
                }
            }
            // IntrinsicSize.Min makes the row as tall as the taller of the two columns, which
            // gives the filler boxes below a bounded height to fill.
            Row(
                Modifier
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The number of bid groups to draw depends on the selected level, and
                    // bidBroker must hold at least that many entries for the get(i) calls below.
                    val size = broker.obtainBidGroupSize(level.value)
                    for (i in 0 until size) {
                        // The level is passed on as the limit used to filter the broker rows
                        // inside each group.
                        BrokerContent(
                            broker,
                            i,
                            broker.bidBroker.get(i),
                            prec,
                            level.value
                        )
                    }
                    // The weighted box takes whatever height is left in the column, tinting the
                    // shorter side down to the height of the taller one.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                StockColor
                                    .colorForFlag(true)
                                    .copy(alpha = 0.1f)
                            )
                    )
                }
                //Ask
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Same as the bid side, but using the ask group count and askBroker.
                    val size = broker.obtainAskGroupSize(level.value)
                    for (i in 0 until size) {
                        // The trailing false switches BrokerContent to ask colours and to
                        // obtainAskStart when filtering broker rows.
                        BrokerContent(
                            broker,
                            i,
                            broker.askBroker.get(i),
                            prec,
                            level.value,
                            false
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                StockColor
                                    .colorForFlag(false)
                                    .copy(alpha = 0.1f)
                            )
                    )
                }
            }
        }
    }
}

/**
 * Draws one price group: a 32 dp summary row with a 1-based index badge, the price, the quantity
 * and the bracketed count, followed by one row for each broker entry whose start position is below
 * limit. Rows use the bid or ask colour chosen by the bid flag.
 */
@Composable
fun ColumnScope.BrokerContent(
    brokerGroupBean: BrokerGroupBean,
    index: Int,
    broker: Broker,
    prec: BigDecimal,
    limit: Int,
    bid: Boolean = true,
) {
    val color = StockColor.colorForFlag(bid)
    var flash by remember { mutableStateOf(false) }
    // Runs on first composition and whenever the price or count changes, turning the flash on for
    // 500 ms; a change during that time restarts the effect.
    LaunchedEffect(broker.price, broker.scnt) {
        flash = true
        delay(500)
        flash = false
    }
    // Animates between 0 and 1, so the gradient fades in and out instead of switching abruptly.
    val flashAlpha by animateFloatAsState(if (flash) 1f else 0f)
    Column(Modifier.fillMaxWidth()) {
        // A fully transparent start colour, so the flash gradient goes from clear on the left to
        // the side colour on the right.
        val bg = colorResource(id = R.color.bg_color_1).copy(alpha = 0f)
        // Two backgrounds stack: a steady 0.2-alpha tint, plus a gradient that appears only while
        // flashAlpha is above zero.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(
                    color
                        .copy(alpha = 0.2f)
                )
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            bg,
                            color.copy(alpha = 0.2f)
                        )
                    ),
                    alpha = flashAlpha
                )
                .padding(end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 12 dp badge and its number share one centred box, so the number sits on
                    // top of the coloured square.
                    Box(Modifier, contentAlignment = Alignment.Center) {
                        Box(Modifier.size(12.dp).background(StockColor.colorForFlag(bid), RoundedCornerShape(4.dp)))
                        // Auto-sizing between 5 and 10 sp lets multi-digit indexes fit inside the
                        // 12 dp badge.
                        Text(
                            modifier = Modifier
                                .wrapContentSize(align = Alignment.Center),
                            text = "${index + 1}",
                            autoSize = TextAutoSize.StepBased(5.sp,10.sp),
                            lineHeight = 10.sp,
                            style = rememberFontStyle(appFontStyle())
                        )
                    }
                    Spacer(Modifier.size(4.dp))
                    // The colour follows the sign of price minus prec; for example, a price of
                    // 10.5 with prec 10.0 gives 0.5 and the colour StockColor picks for a positive
                    // value.
                    AutoSizeText(
                        text = formatPrice(broker.price, brokerGroupBean.getExchange()),
                        color = StockColor.colorForDecimal(
                            parseBigDecimal(broker.price)
                                .subtract(prec)
                        ),
                        fontSize = 16.sp,
                        style = numberFontStyle()
                    )
                }

            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The quantity is shown abbreviated on one line so it does not widen the row.
                Text(
                    text = parseBigDecimal(broker.quantity)
                        .formatAbbreviatedDecimal(),
                    maxLines = 1,
                    style = textStyleFor(fontFamily = appFontFamily())
                )
                showBracketedText(
                    text = broker.scnt.integerToBigDecimal().formatAbbreviatedDecimal()
                )
            }
        }
        // Each entry in bkl is a broker queued at this price; its start position, from the group's
        // bid or ask side, decides whether it is shown.
        for (i in 0 until broker.bkl.size) {
            val obj = broker.bkl.get(i)
            val size = if (bid) brokerGroupBean.obtainBidStart(obj) else brokerGroupBean.obtainAskStart(obj)
            // Only entries starting below the selected level are drawn; with limit 5, a start of 4
            // is shown and a start of 5 is skipped.
            if (size < limit) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(
                            color
                                .copy(alpha = 0.1f)
                        )
                        .padding(end = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Chief brokers use chiefBrokerColor and all others use brokerColor; the same
                    // choice colours the name on the right.
                    Text(
                        obj.bid,
                        color = themeColor(
                            if (obj.isChief())
                                AppColor
                                    .current()
                                    .chiefBrokerColor()
                            else
                                AppColor
                                    .current()
                                    .brokerColor()
                        ),
                        style = textStyleFor(fontFamily = appFontFamily())
                    )
                    // The spacer pushes the name to the right edge, with the broker id at the
                    // left.
                    Spacer(modifier = Modifier.weight(1f))
                    AutoSizeText(
                        obj.showStockName,
                        modifier = Modifier.padding(start = 8.dp),
                        color = themeColor(
                            if (obj.isChief())
                                AppColor
                                    .current()
                                    .chiefBrokerColor()
                            else
                                AppColor
                                    .current()
                                    .brokerColor()
                        ),
                        fontSize = 14.sp,
                        maxLines = 1,
                        style = textStyleFor(fontFamily = appFontFamily())
                    )
                }
            }
        }
    }
}

/**
 * Wraps text in round brackets. Text shorter than length is padded on the right with U+2007 figure
 * spaces, which are as wide as a digit, so short counts take the same width as full ones. For
 * example, "12" becomes "(12" plus one figure space plus ")". Text of length or more is left
 * unchanged.
 */
@Composable
fun showBracketedText(text: String, length: Int = 3) {
    Text(
        text = buildString {
            append("(")
            append(
                if (text.length < length)
                    text.padEnd(length, '\u2007')
                else
                    text
            )
            append(")")
        },
        style = textStyleFor(fontFamily = appFontFamily())
    )
}
