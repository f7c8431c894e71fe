/*
 * Feeds live trade ticks into the chart's trade list, and into the trade-detail dialog's list
 * while that dialog shows.
 */
package com.app.chart

import com.app.base.bean.WSTradeBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.chart.state.ChartUIState

class ChartTradeBeanHandler (private val states: ChartUIState) {

    fun handle(bean: WSTradeBean?) {
        // Null beans are ignored; a tick must match the stock by id or name and the selected
        // session, unless the session is AllTime or the exchange is HK or US options.
        bean?.let {
            //交易时间段
            if ((it.iSymbolId == states.stockState.iSymbolId || it.iSymbolName == states.stockState.iSymbolName) && (it.tradeSessionType == states.tradingSession.value.sessionCode || states.tradingSession.value == TradingSessionType.AllTime || states.stockState.exchange.value == Exchange.HK|| states.stockState.exchange.value == Exchange.USOption)
            ) {
                //添加到成交列表
                states.tradeState.list.add(0, it)
                states.tradeState.updated.value = true
                //判断成交明细dialog是否显示添加到列表
                if (states.showDealBottom.value) {
                    states.tradeStateDialog.list.add(0, it)
                    states.tradeStateDialog.updated.value = true
                }
            }
        }
    }
}
