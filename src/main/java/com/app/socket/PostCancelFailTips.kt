/*
 * Builds a localized cancel-failure message from an OrderInfoCancle and posts it as a failed
 * TopTipsBean on the "TopTipsBean" bus. The text runs through side, name, an optional symbol
 * suffix, the rounded quantity, the exchange-formatted price and finally the failure comment, with
 * US options using a different quantity format.
 */
package com.app.socket

import com.app.base.R
import com.app.base.bean.OrderInfoCancle
import com.app.base.bean.TopTipsBean
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.kt.formatPriceFor
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.parseBigDecimal
import java.math.RoundingMode

/**
 * 发送撤单失败通知
 */
internal suspend fun postCancelFailTips(summary: OrderInfoCancle) {
    val stockName = summary.showStockName
    val message = buildString {
        append(if (summary.side == "B") getAppString(R.string.push_trade_cancel_buy_fail) else getAppString(R.string.push_trade_cancel_sell_fail))
        append('，')
        append(stockName)
        // US options get only a comma here, while every other market gets a "(symbol.exchange) "
        // suffix after the name.
        append(if (summary.exchange == Exchange.USOption.type) "，" else "(${summary.symbol}.${summary.exchange}) ")
        append(getAppString(R.string.order_quantity))
        append('：')
        // The original order quantity is rounded half-up to whole units, so "2.5" shows as 3.
        append(if (summary.exchange == Exchange.USOption.type) getFormattedAppString(R.string.push_trade_page, summary.oldOrderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)) else getFormattedAppString(R.string.push_trade_number, summary.oldOrderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)))
        append('，')
        append(getAppString(R.string.order_price))
        append('：')
        append("${summary.price.formatPriceFor(summary.exchange)}。")
        append(getAppString(R.string.push_trade_failure_reason))
        append('：')
        append(summary.comment)
    }

    // The route opens the order detail screen only when orderNo is present; a null or empty
    // orderNo leaves it empty.
    Bus.getBus("TopTipsBean").post(
        TopTipsBean(
            isSuccess = false,
            title = getAppString(R.string.push_order_cancel_failure),
            content = message,
            route = if (!summary.orderNo.isNullOrEmpty()) {
                "com.app.ui.nav.TradeScreen\$OrderDetail@{\"orderId\":\"${summary.orderNo}\"}"
            } else ""
        )
    )
}
