package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.bean.FeaturedRankList
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.orDefault
import com.app.market.market.bean.FeaturedRankSort
import com.app.net.api.quote.ApiQuoteKlineM5
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.ui.chart.MiniStockChart
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.SortableHeader

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

@Composable
private fun LoadKlineM5(code: ISubscribeCode, type: TradingSessionType) {
    val reload = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Only clear events holding more than one entry reset the mini chart cache.
        // distinctUntilChanged drops repeats of the same value, and buffer(1) keeps the slow
        // collector from blocking the emitter.
        SocketManage.clearMap.filter {
            it.size > 1
        }.buffer(1).distinctUntilChanged().collect {
            SocketManage.miniChart.clear()
            // 标记更新
            reload.value = true
        }
    }

    // 代码变化或清空后重新加载, 之后每 60 秒刷新一次
    LaunchedEffect(code.subscribeCode, reload.value) {
        if (!isActive) {
            return@LaunchedEffect
        }
        // This 500 ms wait is cancelled when the code changes quickly, for example while
        // scrolling, so rows passing by send no request.
        delay(500)
        var result = ApiQuoteKlineM5.fetchKlines(
            listOf(code), type
        )
        // Loop stores the first fetch, waits 60 s, then refetches, so the chart refreshes every
        // minute until the effect is cancelled by a code change, a reload flag change or leaving
        // composition.
        while (true) {
            // A failed fetch is skipped and the previous cached series stays, so a network error
            // never clears the chart.
            result.getOrNull()?.let {
                SocketManage.miniChart.put(
                    code.subscribeCode, it[code.subscribeCode]?.map {
                        it.toFloat()
                    } ?: emptyList<Float>()
                )
            }

            delay(60000)
            if (!isActive) {
                break
            }
            delay(500)
            result = ApiQuoteKlineM5.fetchKlines(
                listOf(code), type
            )
        }
    }
}

@Composable
private fun ShowMiniStockChart(code: ISubscribeCode?, color: Color, showMiniChart: MutableState<Boolean>) {
    if (showMiniChart.value && code != null) {
        val data = (SocketManage.miniChart[code.subscribeCode] ?: emptyList())
        Box(Modifier.size(43.dp, 28.dp), contentAlignment = Alignment.TopStart) {
            if(data.isNotEmpty()){
                MiniStockChart(
                    data, color = color
                )
            }
        }
    }
}


@Composable
fun ShowPrice(
    data: FeaturedRankList, showMiniChart: MutableState<Boolean>, type: TradingSessionType = TradingSessionType.IntraDay
) {
    // Keyed on data, so a new row object unsubscribes the old realtime stream before subscribing
    // the new one.
    DisposableEffect(data) {
        SocketManage.subscribe(SubscribeType.Realtime(data, listOf(data.iSymbolId)))
        onDispose {
            SocketManage.unsubscribe(SubscribeType.Realtime(data, listOf(data.iSymbolId)))
        }
    }
    // When no live row exists yet, an empty bean built from data is passed, so the price falls
    // back per session rules.
    val value = SocketManage.realtimeHK[data.subscribeCode] ?: RealtimeHKBean.empty(data)
    LoadKlineM5(data, type)
    ShowPriceItem(value, data, type, showMiniChart)
}

@Composable
private fun ShowPriceItem(
    value: RealtimeHKBean?, data: FeaturedRankList, type: TradingSessionType, showMiniChart: MutableState<Boolean>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val change = when (type) {
            is TradingSessionType.TradingBefore -> {
                value?.let {
                    // Live values apply only when the live row is itself in the pre-market
                    // session. Otherwise the ranked data is kept.
                    if (it.isBeforeTrading) it.chp else data.change
                } ?: data.change
            }

            is TradingSessionType.TradingAfter -> {
                value?.let {
                    if (it.isAfterTrading) it.chp else data.change
                } ?: data.change
            }

            else -> {
                // Outside pre and after hours, HK rows always use the live change, while other
                // markets use it only while trading. Otherwise the ranked snapshot value is shown.
                if (data.exchangeBean == Exchange.HK || value?.isTrading == true) {
                    // orDefault falls back to the snapshot change when there is no live row or its
                    // chp is null.
                    value?.chp.orDefault(data.change)
                } else data.change
            }
        }
        // The chart and the price text share one colour derived from the same change value.
        ShowMiniStockChart(data, StockColor.colorForValue(change), showMiniChart)
        Spacer(Modifier.size(12.dp))
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
            Box(modifier = Modifier.heightIn(min = 22.dp), contentAlignment = Alignment.CenterEnd) {
                AutoSizeText(
                    when (type) {
                        is TradingSessionType.TradingBefore -> {
                            value?.let {
                                if (it.isBeforeTrading) it.currentPrice else data.nominal.formatPrice(
                                    data.exchange.typeToExchange()
                                )
                            } ?: data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                        }

                        is TradingSessionType.TradingAfter -> {
                            value?.let {
                                if (it.isAfterTrading) it.currentPrice else data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                            } ?: data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                        }

                        else -> {
                            if (data.exchangeBean == Exchange.HK || value?.isTrading == true) {
                                // The raw live price is formatted with the row's exchange rules,
                                // and the nominal snapshot price is used when it is missing.
                                value?.originCurrentPrice?.formatPrice(
                                    data.exchange.typeToExchange()
                                ).orDefault(
                                    data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                                )
                            } else data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                        }
                    },
                    maxFontSize = 16.sp,
                    maxLines = 1,
                    style = TextStyle(
                        color = StockColor.colorForValue(
                            change
                        ),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.End,
                        lineHeight = 22.sp
                    )
                )
            }

        }
    }
}


@Composable
fun ShowPriceLandingPage(
    data: FeaturedRankList, showMiniChart: MutableState<Boolean>, type: TradingSessionType = TradingSessionType.IntraDay
) {
    LoadKlineM5(data, type)
    // Passing null makes every session branch use the ranked snapshot values, and no realtime
    // subscription is made.
    ShowPriceItem(null, data, type, showMiniChart)
}

@Composable
fun SortTitle(
    text: String, featuredRankSort: FeaturedRankSort, textAlign: TextAlign = TextAlign.End, onSortClick: (FeaturedRankSort) -> Unit
) {
    SortableHeader(
        text = text, align = textAlign, sortState = featuredRankSort.sort, onSortClick = remember(onSortClick, featuredRankSort) { { onSortClick(featuredRankSort) } })
}


/**
 * Picks the change value with the same session rules as ShowPriceItem, reading the live cache at
 * composition.
 */
@Composable
fun getChange(data: FeaturedRankList, type: TradingSessionType = TradingSessionType.IntraDay): String {
    val value = SocketManage.realtimeHK[data.subscribeCode]
    return when (type) {
        TradingSessionType.TradingBefore -> {
            // 盘前
            value?.let {
                if (it.isBeforeTrading) it.chp else data.change
            } ?: data.change
        }

        TradingSessionType.TradingAfter -> {
            // 盘后
            value?.let {
                if (it.isAfterTrading) it.chp else data.change
            } ?: data.change
        }

        else -> {
            if (data.exchangeBean == Exchange.HK || value?.isTrading == true ) value?.chp.orDefault(data.change)
            else data.change
        }
    }
}

/**
 * Same rules as getChange, but it returns the percent field, ch, or changePercent.
 */
@Composable
fun getChangePercent(data: FeaturedRankList, type: TradingSessionType = TradingSessionType.IntraDay): String {
    val value = SocketManage.realtimeHK[data.subscribeCode]
    return when (type) {
        TradingSessionType.TradingBefore -> {
            // 盘前
            value?.let {
                if (it.isBeforeTrading) it.ch else data.changePercent
            } ?: data.changePercent
        }

        TradingSessionType.TradingAfter -> {
            // 盘后
            value?.let {
                if (it.isAfterTrading) it.ch else data.changePercent
            } ?: data.changePercent
        }

        else -> {
            if (data.exchangeBean == Exchange.HK || value?.isTrading == true ) value?.ch.orDefault(data.changePercent)
            else data.changePercent
        }
    }
}

fun FeaturedRankBean.getRequestMap(
): HashMap<String, Any> {
    // symbolTags is always sent. Each rank type adds at most one key, taken from its selected
    // label.
    val map = hashMapOf<String, Any>(
        "symbolTags" to symbolTags(),
    )
    when (this) {
        is ALLStock -> {
            // Inside apply, symbolTags() resolves on the current label first, so the extra key
            // carries the selected label's tags. With no label selected, only the outer symbolTags
            // entry is sent.
            currentLabels.value?.apply {
                map["symbolType"] = symbolTags()
            }
        }

        is PreAfterTradingRank -> {
            currentLabels.value?.apply {
                map["usTradingSessionType"] = symbolTags()
            }
        }


        is RiseRank -> {
            currentLabels.value?.apply {
                map["timePeriod"] = symbolTags()
            }
        }


        is HighLowTrackingRank -> {
            currentLabels.value?.apply {
                map["priceExtremeStatus"] = symbolTags()
            }
        }

        is MABreakRank -> {
            currentLabels.value?.apply {
                map["movingAverageBreakthrough"] = symbolTags()
            }
        }

        is WarrantsRank -> {
            currentLabels.value?.apply {
                // Warrant filters are sent nested, as {"businessType": tags}, not as a flat value.
                map["warrantCBBCRequest"] = mapOf(
                    "businessType" to symbolTags()
                )
            }
        }
    }
    return map
}
