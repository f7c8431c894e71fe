/*
 * Renders the positions table as a fixed left column of position names and codes beside a
 * horizontally scrolling block of value columns. The columns follow positionHeaderList in the UI
 * state. Data flows from PositionState.state, which holds the lists and the current sort, into
 * header cells and rows. Taps flow back through PositionState.event, either as a sort update for a
 * header or as item selection for a position. The fixed column and the scrolling block walk
 * positionList in the same order and use the same 32.dp header and 60.dp row heights, so each
 * position lines up across both halves. A shared hidden flag masks every value with asterisks.
 */
package com.app.trade.orders.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.sealed.PositionHeader
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.emptyValue
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatWithScale
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.percentFromDecimal
import com.app.base.utils.kt.prependSign
import com.app.net.api.trade.response.TradePositionResponse
import com.app.trade.orders.state.PositionEvent
import com.app.trade.orders.state.PositionState
import com.app.trade.orders.state.PositionUiState
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseFont
import com.app.ui.theme.boldFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.emphasizedFont
import com.app.ui.theme.labelFont
import com.app.ui.theme.valueFont
import com.app.ui.ui.EmptyView
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

import java.math.BigDecimal

/**
 * Every cell in both halves uses this width, so data cells sit directly under their header cells.
 */
private val positionHeaderWidth = 92.dp

/**
 * Draws the whole table when positionList has items. Reading positionList.value here makes the
 * panel recompose when that list changes.
 */
@Composable
fun PositionPanel(
    state: PositionState,
    isHidden: MutableState<Boolean>,
) {
    val uiState = state.state
    val event = state.event
    if (uiState.positionList.value.isNotEmpty()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // This column sits outside the horizontal scroll, so names and codes stay visible
            // while the value columns move.
            Column(
                modifier = Modifier.width(positionHeaderWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 固定列instrument列
                AssetNameCodeHeader()
                // This loop must keep the same list and order as the loop in the scrolling block.
                // Changing only one of them would put names beside the wrong values.
                uiState.positionList.value.forEach { response ->
                    PositionItemRow(response, isHidden) {
                        event.itemEvent(response)
                    }
                }
            }
            // The scroll state is remembered, so the horizontal offset survives recomposition, for
            // example after a sort reorders the rows.
            val scrollState = rememberScrollState()
            // 滚动列
            Column(
                modifier = Modifier.horizontalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // List order sets the column order. PositionRow receives the same list, so
                    // each data cell falls under its matching header.
                    uiState.positionHeaderList.forEach { header ->
                        PositionHeaderCell(header, uiState) {
                            // A tap passes this header to updateSortEvent. PositionHeaderCell then
                            // shows an arrow based on the resulting positionHeader and sort
                            // values.
                            event.updateSortEvent(header)
                        }
                    }
                }
                uiState.positionList.value.forEach { response ->
                    PositionRow(uiState.positionHeaderList, response, isHidden) {
                        event.itemEvent(response)
                    }
                }
            }
        }
    } else {
        // Shown only when positionList is empty; no header row is drawn in this case.
        EmptyView(stringResource(R.string.common_on_data))
    }
}

/**
 * Header of the fixed column, 32.dp tall to match the header row in the scrolling block.
 */
@Composable
fun AssetNameCodeHeader() {
    Row(
        modifier = Modifier
            .width(positionHeaderWidth)
            .height(32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 持仓名称合code
        AutoSizeText(
            text = stringResource(R.string.asset_name_code),
            style = baseFont().boldFont(),
            minTextSize = 8.sp,
            maxTextSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun PositionItemRow(
    response: TradePositionResponse,
    state: MutableState<Boolean>,
    onItemClick: () -> Unit
) {
    // The exchange is looked up from exchangeType and drives both the market label text and its
    // color.
    val exchange = Exchange.forType(response.exchangeType)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Taps are throttled against the time returned by lastClickTime(), the same check
                // used by header cells and PositionRow. For example, if the last time is 1000 ms,
                // a tap at 1150 is ignored, while a tap at 1200 fires and stores 1200. The time is
                // stored only when a tap fires.
                val currentTime = System.currentTimeMillis()
                val last = lastClickTime()
                if (currentTime - last >= 200) {
                    onItemClick()
                    setLastClickTime(currentTime)
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When hidden, both the title and the whole exchange-and-code line are replaced by
            // asterisks.
            AutoSizeText(
                text = if (state.value) {
                    "******"
                } else {
                    response.displayTitle
                },
                style = valueFont().emphasizedFont(),
                minTextSize = 10.sp,
                maxTextSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (state.value) {
                    Text("******", style = valueFont().emphasizedFont())
                } else {
                    // US and USOption positions get color N for the exchange label; every other
                    // exchange gets h0.
                    val exchangeColor = when (exchange) {
                        Exchange.US, Exchange.USOption -> {
                            colorResource(
                                AppColor.current.N()
                            )
                        }

                        else -> {
                            colorResource(
                                AppColor.current.h0()
                            )
                        }
                    }
                    Text(
                        text = exchange.showTypeString(),
                        style = baseFont().copy(color = exchangeColor)
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    AutoSizeText(
                        text = response.displayCode,
                        style = baseFont().boldFont(),
                        minTextSize = 8.sp,
                        maxTextSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
// 二行订单单元格
@Composable
fun TwoLineCell(
    hidden: Boolean,
    text1: String,
    color1: Color,
    text2: String,
    color2: Color
) {
    // Right-aligned cell with a value line on top and a label-font line below. When hidden, both
    // lines show "***" in color B, and color1 and color2 are ignored.
    Column(
        modifier = Modifier
            .width(positionHeaderWidth)
            .padding(end = 4.dp),
        horizontalAlignment = Alignment.End
    ) {
        AutoSizeText(
            text = if (hidden) "***" else text1,
            style = valueFont().copy(color = if (hidden) colorResource(AppColor.current.B()) else color1),
            minTextSize = 10.sp,
            maxTextSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
        )
        AutoSizeText(
            text = if (hidden) "***" else text2,
            style = labelFont().copy(color = if (hidden) colorResource(AppColor.current.B()) else color2),
            minTextSize = 10.sp,
            maxTextSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun SingleLineCell(
    hidden: Boolean,
    text: String,
    color: Color
) {
    // One-line form of TwoLineCell, using the same width, alignment and masking rule.
    Column(
        modifier = Modifier
            .width(positionHeaderWidth)
            .padding(end = 4.dp),
        horizontalAlignment = Alignment.End
    ) {
        AutoSizeText(
            text = if (hidden) "***" else text,
            style = valueFont().copy(color = if (hidden) colorResource(AppColor.current.B()) else color),
            minTextSize = 10.sp,
            maxTextSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun PositionHeaderCell(header: PositionHeader, state: PositionUiState, onHeaderClick: () -> Unit) {
    // The header cell spans one column width. The label fills the space left by weight(1f), and
    // the sort icon takes the final 16.dp.
    Row(
        modifier = Modifier
            .width(positionHeaderWidth)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTime = System.currentTimeMillis()
                val last = lastClickTime()
                if (currentTime - last >= 200) {
                    onHeaderClick()
                    setLastClickTime(currentTime)
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            AutoSizeText(
                text = header.showText,
                style = baseFont().boldFont(),
                minTextSize = 8.sp,
                maxTextSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The icon depends on whether this header is the active sort column. If it matches
        // positionHeader, DESC or ASC picks the matching arrow and any other sort value falls back
        // to the default icon. Headers that are not active always show the default icon.
        Image(
            painter = painterResource(
                if (state.positionHeader.value == header)
                    when {
                        state.sort.value == ListSort.DESC -> {
                            R.drawable.icon_sort_desc
                        }

                        state.sort.value == ListSort.ASC -> {
                            R.drawable.icon_sort_asc
                        }

                        else -> {
                            R.drawable.icon_sort_default
                        }
                    } else R.drawable.icon_sort_default
            ),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
        )
    }
}

// 通用订单行
@Composable
fun PositionRow(
    list: List<PositionHeader>,
    response: TradePositionResponse,
    state: MutableState<Boolean>,
    onItemClick: () -> Unit
) {
    // Draws the value cells for one position. It uses the same 60.dp height and the same throttled
    // click as PositionItemRow, so both halves of a row behave as one.
    val exchange = Exchange.forType(response.exchangeType)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTime = System.currentTimeMillis()
                val last = lastClickTime()
                if (currentTime - last >= 200) {
                    onItemClick()
                    setLastClickTime(currentTime)
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cells are emitted in header-list order, one per recognised header type.
        list.forEach {
            when (it) {
                PositionHeader.MarketValueType -> {
                    // The top line is the ledger text and the bottom line is rtMv formatted to two
                    // decimals.
                    TwoLineCell(
                        state.value,
                        response.getAllLedgerText,
                        colorResource(AppColor.current.B()),
                        response.rtMv.formatWithScale(2),
                        colorResource(AppColor.current.C())
                    )
                }

                PositionHeader.RealPriceType -> {
                    TwoLineCell(
                        state.value,
                        text1 = response.rtPx.formatPrice(exchange),
                        color1 = colorResource(AppColor.current.B()),
                        text2 = if (parseBigDecimal(response.avgPx) > BigDecimal.ZERO) {
                            response.avgPx.formatPrice(exchange)
                        } else {
                            "".emptyValue()
                        },
                        color2 = colorResource(AppColor.current.C()),
                    )
                }

                PositionHeader.PLTodayType -> {
                    SingleLineCell(
                        state.value,
                        text = response.dayPlRealtime.formatWithScale(2).prependSign(),
                        color = StockColor.colorForValue(response.dayPlRealtime, colorResource(AppColor.current.B()))
                    )
                }

                PositionHeader.PLTotalType -> {
                    TwoLineCell(
                        state.value,
                        text1 = response.plRealtime.formatWithScale(2)
                            .prependSign(),
                        color1 = StockColor.colorForValue(response.plRealtime, colorResource(AppColor.current.B())),
                        text2 = if (parseBigDecimal(response.avgPx) > BigDecimal.ZERO) {
                            parseBigDecimal(response.plRealtimePer).percentFromDecimal()
                        } else {
                            "".emptyValue()
                        },
                        color2 = StockColor.colorForValue(response.plRealtimePer, colorResource(AppColor.current.C()))
                    )
                }

                PositionHeader.PercentType -> {
                    SingleLineCell(
                        state.value,
                        text = parseBigDecimal(response.proportion).percentFromDecimal(withSign = false),
                        color = colorResource(AppColor.current.B())
                    )
                }

                PositionHeader.DividendType -> {
                    SingleLineCell(
                        state.value,
                        text = response.dividend.formatWithScale(2),
                        color = colorResource(AppColor.current.B())
                    )
                }
                else -> {}
            }
        }
    }
}
