/*
 * Shows a row of market index cards for one exchange, each with its name, latest price, change and
 * a small line chart of recent closes. MarketIndexUI picks the indexes for the given exchange and
 * keeps a realtime socket subscription for each while it is in composition. Each MarketIndexUIItem
 * adds its own K-line subscription and registers its index with IndexVM. Socket K-line updates are
 * appended into IndexVM, whose indexMap flows back down as the chart data. Tapping a card opens
 * the quotation screen, throttled by the shared lastClickTime.
 */
package com.app.market.market

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IKLine
import com.app.base.utils.kt.orDefault
import com.app.chart.vm.IndexVM
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.base.IndexUIBean
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.changeTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.nameTextStyle
import com.app.ui.theme.priceTextStyle
import com.app.ui.theme.themed
import com.app.ui.ui.chart.MiniStockChart
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime
import java.math.BigDecimal

/**
 * Only indexes whose exchange equals the argument are shown. An exchange with no entries gives an
 * empty row and no subscriptions.
 */
@Composable
fun MarketIndexUI(exchange: Exchange,navController: Nav3Controller, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Created once per composition and not keyed, so the display names are read from resources
    // only on first composition.
    val allIndexList = remember {
        mutableStateListOf(
            IndexUIBean("HSI", context.getString(R.string.index_hk_1), Exchange.HK, "0000100"),
            IndexUIBean("HSTECH", context.getString(R.string.index_hk_2), Exchange.HK, "0208300"),
            IndexUIBean("HSCEI", context.getString(R.string.index_hk_3), Exchange.HK, "0001400"),
            IndexUIBean("DJI", context.getString(R.string.index_us_1), Exchange.US, "DJI"),
            IndexUIBean("IXIC", context.getString(R.string.index_us_2), Exchange.US, "IXIC"),
            IndexUIBean("SPX", context.getString(R.string.index_us_3), Exchange.US, "SPX")
        )
    }

    // 3️⃣ 根据 exchange 筛选列表
    val groupIndexMap = remember(exchange) { allIndexList.groupBy { it.exchange } }
    // Recomputed only when exchange changes, so the subscribe and unsubscribe calls below always
    // see the same list for that exchange.
    val currentList = remember(exchange) { groupIndexMap[exchange] ?: emptyList() }

    // 4️⃣ 使用 ViewModel 管理 K 线列表
    val indexVM: IndexVM = viewModel()
    // The map of each index to its K-lines, collected as state, so every update to
    // indexVM.indexMap recomposes the cards and redraws the charts.
    val indexKLineList by indexVM.indexMap.collectAsState()
    // 5️⃣ 订阅/取消订阅 Socket
    DisposableEffect(exchange) {
        // 进入页面订阅
        currentList.forEach {
            // Each realtime subscription passes the bean together with its own iSymbolId as a
            // one-item list.
            SocketManage.subscribe(SubscribeType.Realtime(it, listOf(it.iSymbolId)))
        }

        // This runs when the card leaves or exchange changes. It captures the old currentList, so
        // switching exchanges unsubscribes the previous exchange's indexes before the new ones are
        // subscribed.
        onDispose {
            currentList.forEach { SocketManage.unsubscribe(SubscribeType.Realtime(it, listOf(it.iSymbolId)))
            }
        }
    }

    // 6️⃣ UI 绘制
    Row(
        modifier = modifier.padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Cards are laid out in list order, and weight(1f) in the item splits the width equally
        // among them.
        currentList.forEach { indexUI ->
            MarketIndexUIItem(indexUI, indexVM, navController, indexKLineList)
        }
    }
}


/**
 * Reads the realtime quote and latest K-line for this index from SocketManage by subscribeCode. A
 * missing quote shows orDefault() text with the zero-change colour.
 */
@Composable
private fun RowScope.MarketIndexUIItem(
    indexUI: IndexUIBean,
    indexVM: IndexVM,
    navController: Nav3Controller,
    indexKLineList: Map<IndexUIBean, List<IKLine>>,
) {

    // 实时数据
    val realtime = SocketManage.realtimeHK[indexUI.subscribeCode]

    // Keyed on indexUI, so the K-line subscription and the IndexVM registration are set up once
    // per card and undone together.
    DisposableEffect(indexUI) {
        // 订阅 K 线
        SocketManage.subscribe(SubscribeType.IndexKline(indexUI, listOf(indexUI.iSymbolId)))
        // Registering the index with the view model pairs with removeIndex below, so indexMap only
        // tracks cards that are on screen.
        indexVM.addIndex(indexUI)

        onDispose {
            SocketManage.unsubscribe(SubscribeType.IndexKline(indexUI, listOf(indexUI.iSymbolId)))
            indexVM.removeIndex(indexUI)
        }
    }
    // This is read during composition, so a new socket K-line value recomposes the card and gives
    // LaunchedEffect a new key.
    val kLine = SocketManage.klineHK[indexUI.subscribeCode]

    // Restarts each time kLine changes and hands the value to the view model, which feeds
    // indexKLineList on the next collection. The value may be null.
    LaunchedEffect(kLine) {
        indexVM.appendKLine(indexUI, kLine)
    }
    Column(
        modifier = Modifier
            .weight(1f)
            .border(
                width = 1.dp, // 边框厚度
                color = colorResource(AppColor.current.borderColor), // 边框颜色
                shape = RoundedCornerShape(12.dp)
            )
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // 200ms 内防止重复点击
                val currentTime = System.currentTimeMillis()
                // Takes the click only if at least 200 ms have passed since the last accepted one.
                // For example, with lastClickTime 1000, a click at 1150 is ignored because 950 <
                // 1000, and a click at 1200 opens.
                if (currentTime - 200 >= lastClickTime) {
                    TradeScreen.openQuotationByCode(navController, indexUI)
                    // Updated only on accepted clicks, and shared through the imported
                    // lastClickTime, so a recent tap anywhere that updates it also blocks these
                    // cards.
                    lastClickTime = currentTime
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 指数名称
        AutoSizeText(
            indexUI.name,
            modifier = Modifier.padding(start = 8.dp, top = 6.dp, end = 8.dp),
            fontSize = 16.sp,
            maxLines = 1,
            style = nameTextStyle.themed().copy(textAlign = TextAlign.End)
        )

        // 当前价格
        Text(
            text = realtime?.getCurrentPrice(SymbolType.INDEX).orDefault(),
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            style = priceTextStyle.themed().copy(
                color = StockColor.colorForDecimal(realtime?.riseDropValue ?: BigDecimal.ZERO),
                lineHeight = 24.sp
            )
        )

        // 涨跌幅
        Text(
            text = realtime?.riseDrop.orDefault(),
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            style = changeTextStyle.themed().copy(
                color = StockColor.colorForDecimal(realtime?.riseDropValue ?: BigDecimal.ZERO),
                lineHeight = 22.sp
            )
        )

        // Sparkline 折线图
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(start = 1.dp, end = 1.dp, bottom = 1.dp)
                .clip(shape = RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp))
        ) {
            // The chart uses only the close values as floats. With no entry or an empty list
            // nothing is drawn, but the 40 dp box still holds its space.
            val currentChartList = indexKLineList[indexUI]?.map { it.close.toFloat() }.orEmpty()
            if (currentChartList.isNotEmpty()) {
                val riseDropValue = realtime?.riseDropValue ?: BigDecimal.ZERO
                // The line colour follows the same rise/drop value as the price text. pointCount
                // is 390 for US indexes and 331 for every other exchange.
                MiniStockChart(
                    prices = currentChartList,
                    lineColor = StockColor.colorForDecimal(riseDropValue),
                    pointCount = if (indexUI.exchange == Exchange.US) 390 else 331,
                )
            }
        }
    }

}
