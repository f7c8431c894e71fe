/*
 * Builds a failure top tip for a rejected order modification and posts it on the "TopTipsBean"
 * channel. The content is assembled in a fixed order: side text, stock name, symbol suffix,
 * quantity, price, and then the rejection comment, joined with full-width punctuation.
 */
package com.app.socket

import com.app.base.R
import com.app.base.bean.OrderModifyRejectBean
import com.app.base.bean.TopTipsBean
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.priceText

import java.math.RoundingMode

internal suspend fun postModifyRejectTip(summary: OrderModifyRejectBean) {
    val stockName = summary.showStockName
    Bus.getBus("TopTipsBean").post(
        TopTipsBean(
            isSuccess = false,
            title = getAppString(R.string.push_order_modify_failure),
            content = buildString {
                // Only side "B" picks the buy text; any other side, null included, picks the sell
                // text.
                append(if (summary.side == "B") getAppString(R.string.push_trade_fix_buy_fail) else getAppString(R.string.push_trade_fix_sell_fail))
                append("，$stockName")
                // US options get only a separator; other exchanges get "(symbol.exchange) " with a
                // trailing space.
                append(if (summary.exchange == Exchange.USOption.type) "，" else "(${summary.symbol}.${summary.exchange}) ")
                append(getAppString(R.string.order_quantity))
                append("：")
                // Quantity is rounded half-up to a whole number, so "2.5" shows as 3 and "2.4" as
                // 2; options use the page format string, and others use the number format.
                append(
                    if (summary.exchange == Exchange.USOption.type) {
                        getFormattedAppString(
                            R.string.push_trade_page,
                            summary.orderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)
                        )
                    } else {
                        getFormattedAppString(
                            R.string.push_trade_number,
                            summary.orderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)
                        )
                    }
                )
                append("，")
                append(getAppString(R.string.order_price))
                append("：")
                append(summary.price.priceText(summary.exchange))
                append("。")
                append(getAppString(R.string.push_trade_failure_reason))
                append("：")

                // The modification's comment text is shown as the failure reason.
                append(summary.comment)
            },
            // Route to the order detail screen, only when an order number is present
            route = if (!summary.orderNo.isNullOrEmpty())
                "com.app.ui.nav.TradeScreen\$OrderDetail@{\"orderId\":\"${summary.orderNo}\"}"
            else ""
        )
    )
}
