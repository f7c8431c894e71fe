/*
 * Shows a one-row live quote for a related stock. The symbol-and-exchange RelateStockUI loads a
 * Stock from the local database in a LaunchedEffect and draws nothing until it arrives. StockUI
 * then converts it to a StockSub, and SubStockUI subscribes to realtime socket data for it.
 * SubStockUI reads the latest bean from SocketManage.realtimeHK and lays out the name, price,
 * change, change percent and delay icon. The overload taking a Stock uses only its symbol and
 * exchange and goes through the same lookup.
 */
package com.app.trade.quotation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.utils.kt.stringOrEmpty
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.belsarel.entity.StockSub
import com.app.belsarel.entity.toStockSub
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.theme.mediumFont
import com.app.ui.theme.regularFont
import com.app.ui.theme.textStyle
import com.app.ui.ui.DelayIcon
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime

/**
 * 关联股票
 */
@Composable
fun RelateStockUI(
    modifier: Modifier = Modifier,
    exchange: Exchange,
    symbol: String,
    function: () -> Unit = {},
) {
    // Starts as null, so nothing is drawn until the lookup below assigns a result.
    var stock by remember {
        mutableStateOf<Stock?>(null)
    }
    // Keyed on symbol and exchange, so the lookup restarts whenever either changes, and stock
    // keeps its old value until the new result is assigned.
    LaunchedEffect(symbol, exchange) {
        stock =
            ChiefDateBase.database.stockDao.deleteStock(symbol, exchange.type)
    }
    stock?.let { StockUI(modifier, it, function) }
}

@Composable
fun StockUI(
    modifier: Modifier = Modifier,
    stock: Stock,
    function: () -> Unit = {},
) {
    // Remembered per stock, so stockBean stays the same instance across recompositions while stock
    // is unchanged; the DisposableEffect below is keyed on it.
    val stockSub = remember(stock) {
        stock.toStockSub()
    }
    SubStockUI(stockSub, modifier, stock, function)
}

@Composable
fun SubStockUI(
    stockBean: StockSub,
    modifier: Modifier,
    stock: Stock,
    function: () -> Unit = {},
) {
    // The subscription lasts while this composable holds the same stockBean; a new stockBean runs
    // the old onDispose, unsubscribing, before subscribing again.
    DisposableEffect(stockBean) {
        SocketManage.subscribe(SubscribeType.Realtime(stockBean, listOf(stockBean.iSymbolId)))
        onDispose {
            SocketManage.unsubscribe(SubscribeType.Realtime(stockBean, listOf(stockBean.iSymbolId)))
        }
    }
    // Falls back to an empty RealtimeHKBean until a quote for subscribeCode is in the map, so the
    // row still draws with default values.
    val realtimeBean = SocketManage.realtimeHK[stockBean.subscribeCode] ?: RealtimeHKBean()
    Row(
        modifier = modifier
            .height(32.dp)
            .clickable(indication = null, interactionSource = MutableInteractionSource()) {
                // 200ms 内的重复点击被忽略
                val currentTimeMillis = System.currentTimeMillis()
                // With lastClickTime at 900, a click at 1000 gives 800 >= 900, which is false, so
                // it is ignored; a click at 1100 gives 900 >= 900, so it fires. lastClickTime is
                // an imported top-level var, so the window is shared with any other code that sets
                // it.
                if (currentTimeMillis - 200 >= lastClickTime) {
                    function()
                    lastClickTime = currentTimeMillis
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Hong Kong quotes show the display name and others show the symbol, or empty text when it
        // is null. The weight with fill = false lets the name shrink to 10sp and then ellipsize,
        // leaving room for the figures.
        AutoSizeText(
            text = if (realtimeBean.exchangeBean == Exchange.HK) stock.showStockName else stringOrEmpty(
                stock.symbol
            ),
            modifier = Modifier.weight(1f, fill = false),
            style = textStyle(regularFont()),
            maxLines = 1,
            minTextSize = 10.sp,
            textSize = 14.sp,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.size(8.dp))
        // Only a US stock outside trading hours gets a label: pre-market when isBeforeTrading is
        // true, otherwise after-hours.
        if (realtimeBean.exchangeBean == Exchange.US && !realtimeBean.isTrading) {
            Text(
                text = stringResource(id =
                    if (realtimeBean.isBeforeTrading()) R.string.chart_before_trading else R.string.chart_after_trading
                ),
                style = textStyle(regularFont())
            )
            Spacer(modifier = Modifier.size(8.dp))
        }
        // Price, change and change percent all take their colour from the sign of riseDropValue.
        Text(
            text = realtimeBean.getCurrentPrice(stockBean.symbolType),
            color = StockColor.colorForDecimal(realtimeBean.riseDropValue),
            style = textStyle(mediumFont())
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            modifier = Modifier.padding(end = 4.dp),
            text = realtimeBean.getRiseDropValueStr(stockBean.symbolType),
            color = StockColor.colorForDecimal(realtimeBean.riseDropValue),
            style = textStyle(mediumFont())
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            modifier = Modifier.padding(end = 8.dp),
            text = realtimeBean.riseDrop,
            color = StockColor.colorForDecimal(realtimeBean.riseDropValue),
            style = textStyle(mediumFont())
        )
        //延时标记
        DelayIcon(
            exchange = stock.exchange.typeToExchange(),
            isGrey = !stock.isStatusActive
        )
    }
}

/**
 * 关联股票 of a stock already at hand; nothing is drawn while its exchange or symbol is unknown.
 */
@Composable
fun RelateStockUI(
    modifier: Modifier = Modifier,
    stock: Stock,
    function: () -> Unit = {},
) {
    val symbol = stock.symbol ?: return
    // The row shows the stock reloaded from the database by symbol and exchange, not the passed
    // object.
    RelateStockUI(modifier, stock.exchange.typeToExchange(), symbol, function)
}
