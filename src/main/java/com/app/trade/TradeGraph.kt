package com.app.trade

import androidx.navigation3.runtime.EntryProviderBuilder
import androidx.navigation3.runtime.entry
import com.app.base.Nav3Controller
import com.app.base.utils.kt.urlDecode
import com.app.trade.orders.ui.HistoryOrdersUI
import com.app.trade.quotation.QuotationMainUI
import com.app.trade.quotation.compose.DealDetailUI
import com.app.trade.quotation.optionMainScreen
import com.app.trade.trade.TradeMainUI
import com.app.trade.trade.ui.OrderDetailScreen
import com.app.ui.nav.TradeScreen

/**
 * Registers one navigation entry per TradeScreen route; symbol names arrive URL-encoded and are
 * decoded here.
 */
fun EntryProviderBuilder.addTradeGraph(navController: Nav3Controller) {
    entry<TradeScreen.Trade> { data->
        TradeMainUI(navController, data.exchange, data.symbolName.urlDecode())
    }
    entry<TradeScreen.Quotation> { data->
        QuotationMainUI(navController, data.exchange, data.symbolName.urlDecode(), data.isSearch.toBoolean())
    }
    entry<TradeScreen.Option> { data->
        optionMainScreen(navController, data.symbolName.urlDecode(), data.exchange)
    }
    entry<TradeScreen.OrderDetail> { data->
        OrderDetailScreen(navController, data.orderId, data.isHistory)
    }
    entry<TradeScreen.HistoryOrder> {
        HistoryOrdersUI(navController)
    }
    entry<TradeScreen.DealDetail> { data->
        DealDetailUI(navController, data.exchange, data.symbolName.urlDecode(), data.index.toIntOrNull()?:0)
    }
}
