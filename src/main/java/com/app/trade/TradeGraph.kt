/*
 * Registers the trade module's navigation destinations. Each route key maps to its screen
 * composable, which receives the shared controller and fields read from the key.
 */
package com.app.trade

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.app.base.Nav3Controller
import com.app.base.utils.kt.urlDecode
import com.app.trade.orders.ui.HistoryOrdersUI
import com.app.trade.quotation.QuotationMainUI
import com.app.trade.quotation.compose.DealDetailUI
import com.app.trade.quotation.USOptionMainUI
import com.app.trade.trade.TradeMainUI
import com.app.trade.trade.ui.OrderDetailUI
import com.app.ui.nav.TradeScreen

/**
 * As an extension on the entry-provider scope, the host calls this while building its provider,
 * next to other graphs; symbol names are URL-decoded before reaching a screen.
 */
fun EntryProviderScope<NavKey>.addTradeGraph(navController: Nav3Controller) {
    entry<TradeScreen.Trade> { data->
        TradeMainUI(navController, data.exchange, data.symbolName.urlDecode())
    }
    // isSearch is stored as a string, and toBoolean yields true only for "true" in any case, so
    // any other value, empty included, opens the non-search view.
    entry<TradeScreen.Quotation> { data->
        QuotationMainUI(navController, data.exchange, data.symbolName.urlDecode(), data.isSearch.toBoolean())
    }
    entry<TradeScreen.Option> { data->
        USOptionMainUI(navController, data.symbolName.urlDecode(), data.exchange)
    }
    entry<TradeScreen.OrderDetail> { data->
        OrderDetailUI(navController, data.orderId, data.isHistory)
    }
    entry<TradeScreen.HistoryOrder> {
        HistoryOrdersUI(navController)
    }
    // A non-numeric index such as "abc" or "" falls back to 0 instead of throwing.
    entry<TradeScreen.DealDetail> { data->
        DealDetailUI(navController, data.exchange, data.symbolName.urlDecode(), data.index.toIntOrNull()?:0)
    }
}
