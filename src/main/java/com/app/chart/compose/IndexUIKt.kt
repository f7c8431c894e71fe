/*
 * Shows one market index at a time in a rotating row and, on tap, opens a popup for choosing
 * between the Hong Kong and US index groups. The six indices are grouped by exchange, and the
 * selected tab's position in the exchange list picks the group shown as currentList. Changing
 * currentList restarts three things together: the socket subscriptions, the carousel position and
 * its timer. Each shown value is read from SocketManage.getRealtimeHK() using the index's
 * subscribeCode.
 */
package com.app.chart.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.Exchange
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.base.IndexUIBean
import com.app.ui.theme.titleStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.theme.valueStyle
import com.app.ui.theme.valueTextStyle
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.Divider
import com.app.ui.ui.kit.TopShadowBox
import kotlinx.coroutines.delay
import unnamed.ExpandableBottomAlignedPopup
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun IndexUI(exchange: Exchange? = null) {
    // Renders nothing at all when no exchange is given, so no subscriptions are made.
    if (exchange == null) {
        return
    }
    // 控制弹窗是否展开
    var indexExpand by remember { mutableStateOf(false) }
    // 市场列表（港股/美股）
    val exchanges = remember {
       // The order here is relied on: selectGroup is a position in this list, so 0 means HK and 1
       // means US.
       arrayListOf(Exchange.HK, Exchange.US)
    }
    val context = LocalContext.current
    // 指数
    val indexList = remember {
        mutableStateListOf(
            IndexUIBean(
                symBol = "HSI", showName = context.getString(R.string.index_hk_1),
                exchange = Exchange.HK, symBolId = "0000100"
            ),
            IndexUIBean(
                symBol = "HSTECH", showName = context.getString(R.string.index_hk_2),
                exchange = Exchange.HK, symBolId = "0208300"
            ),
            IndexUIBean(
                symBol = "HSCEI", showName = context.getString(R.string.index_hk_3),
                exchange = Exchange.HK, symBolId = "0001400"
            ),
            IndexUIBean(
                symBol = "DJI", showName = context.getString(R.string.index_us_1),
                exchange = Exchange.US, symBolId = "DJI"
            ),
            IndexUIBean(
                symBol = "IXIC", showName = context.getString(R.string.index_us_2),
                exchange = Exchange.US, symBolId = "IXIC"
            ),
            IndexUIBean(
                symBol = "SPX", showName = context.getString(R.string.index_us_3),
                exchange = Exchange.US, symBolId = "SPX"
            )
        )
    }
    // The group map is re-derived only when exchange changes; indexList itself is built once, so
    // its names use the strings resolved on first composition.
    val indexGroup = remember(exchange) { indexList.groupBy { it.exchange } }
    // The starting tab comes from the exchange argument: US gives 1, and HK or any other exchange
    // gives 0, the HK group.
    var selectGroup = remember(exchange) { mutableIntStateOf(if (exchange == Exchange.US) 1 else 0) }
    // A group with no indices gives an empty list rather than null.
    val currentList = remember(exchange, selectGroup.intValue) {
        indexGroup[exchanges[selectGroup.intValue]] ?: emptyList()
    }
    ExpandableBottomAlignedPopup(
        expanded = indexExpand,
        onDismissRequest = { indexExpand = false },
        anchorContent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 确保指数订阅
                DisposableEffect(currentList) {
                    // Subscribes every index of the current exchange while the popup content is
                    // shown; keying on currentList makes a switch unsubscribe the old group before
                    // subscribing the new one.
                    for (temp in currentList) {
                        // Each index is subscribed with its own iSymbolId as a one-element list.
                        val subscribeType = SubscribeType.Realtime(temp, listOf(temp.iSymbolId))
                        SocketManage.subscribe(subscribeType)
                    }
                    // Unsubscribing sends UnRealtime through the same subscribe call, using the
                    // ids of the list captured when the effect started.
                    onDispose {
                        for (temp in currentList) {
                            val subscribeType = SubscribeType.UnRealtime(listOf(temp.iSymbolId))
                            SocketManage.subscribe(subscribeType)
                        }
                    }
                }
                // Keyed on currentList, so switching group resets the carousel to the first index.
                val selected = remember(currentList) { mutableIntStateOf(0) }
                //自动轮播切换指数效果
                LaunchedEffect(currentList) {
                    while (true) {
                        delay(3000)
                        val index =  (selected.intValue + 1) % currentList.size
                        selected.intValue = index
                    }
                }
                // Built in the same order as currentList, so position i in dataHK belongs to
                // currentList[i]; an index with no realtime entry yet gives null.
                val dataHK: List<RealtimeHKBean?> = currentList.map {
                    SocketManage.getRealtimeHK()[it.subscribeCode]
                }
                Divider()
                AnimatedContent(
                    targetState = selected.intValue,
                    transitionSpec = {
                        fadeIn() togetherWith fadeOut()
                    }
                ) {
                    // The price c is parsed as a float, and a missing or unparseable value becomes
                    // 0. It is then rounded half-up to two decimals, so 12345.678 is shown as
                    // 12345.68. A missing riseDropValue becomes 0, and StockColor picks the text
                    // color from that value. Tapping the row opens the popup.
                    IndexValueRow(
                        title = currentList[it].showName,
                        valueStr = (dataHK[it]?.c?.toFloatOrNull() ?: 0f).toBigDecimal()
                            .setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        rise = (dataHK[it]?.riseDropValue?.toFloat() ?: 0f).toBigDecimal(),
                        modifier = Modifier.click {
                            indexExpand = true
                        }
                    )
                }
            }
        },
        popupContent = {
            //市场选择
            TopShadowBox(
                topPadding = 12.dp,
                shadowHeight = 14.dp,
                content = {
                    RadioRow(
                        exchanges,
                        selectGroup.intValue,
                        {
                            // Changing the tab changes currentList's key, which re-runs the
                            // subscription and carousel effects for the new group.
                            selectGroup.intValue = it
                        },
                        {
                            // Returns true only for an exchange whose group has at least one
                            // index.
                            indexGroup[it]?.isNotEmpty() == true
                        },
                        {
                            Text(
                                text = it.showString(),
                                textAlign = TextAlign.Center,
                                style = titleStyle(
                                    titleTextStyle
                                ),
                                modifier = Modifier.padding(
                                    horizontal = 15.dp,
                                    vertical = 7.dp
                                )
                            )
                        },
                        {
                            // This lambda does not toggle the popup; it only sets it to expanded.
                            indexExpand = true
                        }
                    )
                }
            )

        }
    )
}

/**
 * Puts the index name at the start and the value at the end, with both texts aligned on their
 * baseline.
 */
@Composable
private fun IndexValueRow(
    title: String,
    valueStr: String,
    rise: BigDecimal,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
    ) {
        Text(
            text = title,
            fontSize = 22.sp,
            style = titleStyle(
                titleTextStyle
            ),
            modifier = Modifier.alignByBaseline()
        )
        // The weighted spacer takes all leftover width, which pushes the value to the far end of
        // the row.
        Spacer(Modifier.weight(1f))
        Text(
            text = valueStr,
            color = StockColor.colorForDecimal(rise),
            textAlign = TextAlign.Right,
            fontSize = 22.sp,
            style = valueStyle(
                valueTextStyle
            ),
            modifier = Modifier.alignByBaseline()
        )
    }
}
