/*
 * Builds a failure top tip for a rejected order and posts it on "TopTipsBean". It uses the same
 * content layout as the modify-rejection tip, but with the refuse-deal title and rejectReason.
 */
package com.app.socket

import com.app.base.R
import com.app.base.bean.OrderRejectBean
import com.app.base.bean.TopTipsBean
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.priceText

import java.math.RoundingMode

internal suspend fun postOrderRejectTip(
    reject: OrderRejectBean
) {
    val stockName = reject.showStockName
    Bus.getBus("TopTipsBean").post(
        TopTipsBean(
            isSuccess = false,
            title = getAppString(R.string.push_order_refuse_deal),
            content = buildString {
                // Side "B" selects the buy failure text; every other value selects the sell text.
                append(if (reject.side == "B") getAppString(R.string.push_trade_failure_buy) else getAppString(R.string.push_trade_failure_sell))
                append("，$stockName")
                // US options get only a separator; other exchanges get "(symbol.exchange) " with a
                // trailing space.
                append(if (reject.exchange == Exchange.USOption.type) "，" else "(${reject.symbol}.${reject.exchange}) ")
                append(getAppString(R.string.order_quantity))
                append("：")
                // Quantity rounds half-up to zero decimals, so "10.5" becomes 11; the option
                // branch uses the page wording.
                append(
                    if (reject.exchange == Exchange.USOption.type) {
                        getFormattedAppString(
                            R.string.push_trade_page,
                            reject.orderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)
                        )
                    } else {
                        getFormattedAppString(
                            R.string.push_trade_number,
                            reject.orderQty.parseBigDecimal().setScale(0, RoundingMode.HALF_UP)
                        )
                    }
                )
                append("，")
                append(getAppString(R.string.order_price))
                append("：")
                // Price formatting depends on the exchange passed to priceText.
                append(reject.price.priceText(reject.exchange))
                append("。")
                append(getAppString(R.string.push_trade_failure_reason))
                append("：")
                // rejectReason closes the content; the route below always targets the order detail
                // screen with orderNo as orderId.
                append(reject.rejectReason)
            },
            route = "com.app.ui.nav.TradeScreen\$OrderDetail@{\"orderId\":\"${reject.orderNo}\"}"
        )
    )
}
