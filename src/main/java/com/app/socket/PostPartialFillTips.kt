/*
 * Turns an OrderFillSummary into a fill notification and posts it on the "TopTipsBean" bus. The
 * remaining quantity decides the variant: a positive leavesQty yields the partial-fill title and a
 * message that also lists the remaining amount, while zero or less yields the full-fill title
 * without it. Both variants share the side, name, market suffix, filled quantity and executed
 * price formatting.
 */
package com.app.socket

import com.app.base.R
import com.app.base.bean.OrderFillSummary
import com.app.base.bean.TopTipsBean
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.kt.formatPriceFor
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 发送成交通知（部分成交或全部成交）
 */
internal suspend fun postPartialFillTips(summary: OrderFillSummary) {
    val stockName = summary.showStockName
    val leavesQty = summary.leavesQty.parseBigDecimal()
    // compareTo ignores scale, so "0.00" counts as zero and gives the full-fill tip, while "0.4"
    // is treated as remaining yet displays as 0 after half-up rounding.
    val hasRemaining = leavesQty.compareTo(BigDecimal.ZERO) > 0

    val message = if (hasRemaining) {
        buildString {
            append(if (summary.side == "B") getAppString(R.string.push_trade_success_buy) else getAppString(R.string.push_trade_success_sell))
            append('，')
            append(stockName)
            // The condition is written the other way round from the cancel tips but gives the same
            // result: a "(symbol.exchange) " suffix outside US options, a comma for them.
            append(if (summary.exchange != Exchange.USOption.type) "(${summary.symbol}.${summary.exchange}) " else "，")
            append(getAppString(R.string.push_trade_deal_number))
            append('：')
            append(if (summary.exchange == Exchange.USOption.type) getFormattedAppString(R.string.push_trade_page, summary.fillQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)) else getFormattedAppString(R.string.push_trade_number, summary.fillQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)))
            append('，')
            append(getAppString(R.string.push_trade_success_number))
            append('：')
            // The remaining-quantity line, present only in this branch, uses the same half-up
            // whole-unit rounding and US-option format choice as the filled quantity.
            append(if (summary.exchange == Exchange.USOption.type) getFormattedAppString(R.string.push_trade_page, summary.leavesQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)) else getFormattedAppString(R.string.push_trade_number, summary.leavesQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)))
            append('，')
            append(getAppString(R.string.push_trade_success_price))
            append('：')
            // The executed price is formatted per exchange, and the sentence ends with a
            // full-width period.
            append("${summary.executedPrice.formatPriceFor(summary.exchange)}。")
        }
    } else {
        // With nothing remaining, the message skips the remaining line and goes straight from
        // filled quantity to executed price.
        buildString {
            append(if (summary.side == "B") getAppString(R.string.push_trade_success_buy) else getAppString(R.string.push_trade_success_sell))
            append('，')
            append(stockName)
            append(if (summary.exchange != Exchange.USOption.type) "(${summary.symbol}.${summary.exchange}) " else "，")
            append(getAppString(R.string.push_trade_deal_number))
            append('：')
            append(if (summary.exchange == Exchange.USOption.type) getFormattedAppString(R.string.push_trade_page, summary.fillQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)) else getFormattedAppString(R.string.push_trade_number, summary.fillQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)))
            append('，')
            append(getAppString(R.string.push_trade_success_price))
            append('：')
            append("${summary.executedPrice.formatPriceFor(summary.exchange)}。")
        }
    }

    // Fill tips set isSuccess to true, unlike the cancel tips.
    Bus.getBus("TopTipsBean").post(
        TopTipsBean(
            isSuccess = true,
            title = if (hasRemaining) getAppString(R.string.push_order_part_deal) else getAppString(R.string.push_order_deal),
            content = message,
            route = if (!summary.orderNo.isNullOrEmpty()) {
                "com.app.ui.nav.TradeScreen\$OrderDetail@{\"orderId\":\"${summary.orderNo}\"}"
            } else ""
        )
    )
}
