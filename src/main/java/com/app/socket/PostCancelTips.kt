/*
 * Builds a localized cancel-completed message from an OrderInfoCancle and posts it on the
 * "TopTipsBean" bus with isSuccess false. The message follows the same order as the cancel-failure
 * tip but ends at the price, with no reason appended.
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
 * 发送撤单完成通知
 */
internal suspend fun postCancelTips(summary: OrderInfoCancle) {
    val stockName = summary.showStockName
    val message = buildString {
        // Side "B" selects the buy wording; any other value selects the sell wording.
        append(if (summary.side == "B") getAppString(R.string.push_trade_cancel_buy) else getAppString(R.string.push_trade_cancel_sell))
        append('，')
        append(stockName)
        append(if (summary.exchange == Exchange.USOption.type) "，" else "(${summary.symbol}.${summary.exchange}) ")
        append(getAppString(R.string.order_quantity))
        append('：')
        // The original order quantity is rounded half-up to whole units; US options use the
        // push_trade_page format, others push_trade_number.
        append(if (summary.exchange == Exchange.USOption.type) getFormattedAppString(R.string.push_trade_page, summary.oldOrderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)) else getFormattedAppString(R.string.push_trade_number, summary.oldOrderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)))
        append('，')
        append(getAppString(R.string.order_price))
        append('：')
        append("${summary.price.formatPriceFor(summary.exchange)}。")
    }

    // An empty or null orderNo leaves the route empty.
    Bus.getBus("TopTipsBean").post(
        TopTipsBean(
            isSuccess = false,
            title = getAppString(R.string.push_order_cancle_deal),
            content = message,
            route = if (!summary.orderNo.isNullOrEmpty()) {
                "com.app.ui.nav.TradeScreen\$OrderDetail@{\"orderId\":\"${summary.orderNo}\"}"
            } else ""
        )
    )
}
