/*
 * Forwards each pushed trade to the page's update handler.
 */
package com.app.trade.quotation.compose

import com.app.base.bean.WSTradeBean
import com.app.trade.quotation.state.DealDetailEventAction

// 成交推送回调
class DealDetailTradeCallback(private val eventAction: DealDetailEventAction?) {
    suspend operator fun invoke(bean: WSTradeBean) {
        // Does nothing if either the action or its handler is null.
        eventAction?.upDateTrade?.invoke(bean)
    }

}
