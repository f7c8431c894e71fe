/*
 * Checks a typed price and quantity against the rules for the order kind before submission. It
 * returns null when the order passes, or a SubmitValidationErr for the first check that fails. A
 * null or zero lot size stops validation at once with an error whose fields are all empty.
 * Limit-style kinds check, in order, that the price is positive, that the price fits the price
 * lot, that the quantity is positive and that the quantity fits the quantity lot. Market and
 * Auction skip both price checks.
 */
@file:JvmName("OrderDataKt")

package com.app.trade.bean

import com.app.base.R
import com.app.base.bean.type.OrderIndicator
import com.app.base.utils.LogUtils
import com.app.base.utils.kt.formatNumberGrouping
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.isMultipleOfLotSize
import com.app.base.utils.kt.trimTrailingZeros
import java.math.BigDecimal

/**
 * 验证购买－卖出是否通过
 */
fun OrderIndicator.transactionValidation(
    inputPrice: BigDecimal,
    inputQuantity: BigDecimal,
    priceLot: BigDecimal?,//价格最小变动单位
    quantityLot: BigDecimal?//数量最小单位
): SubmitValidationErr? {

    if (quantityLot == null || quantityLot == BigDecimal.ZERO
        || priceLot == null || priceLot == BigDecimal.ZERO
    ) {
        LogUtils.log("quantityLot:$quantityLot priceLot:$priceLot ")
        // Callers still get a non-null error here, so the order cannot pass validation without
        // both lot sizes.
        return SubmitValidationErr("", "", "")
    }


    // Each failing check leaves the function through an early return, so the when branch yields
    // null only after every check in it has passed.
    return when (this) {
        is OrderIndicator.Limit ,
        OrderIndicator.GreyLimited ,
        OrderIndicator.EnhancedLimited -> {
            if (inputPrice <= BigDecimal.ZERO) {
                return SubmitValidationErr(
                    "1",
                    "",
                    getAppString(R.string.order_show_enter_price)
                )
            }
            if (!inputPrice.isMultipleOfLotSize(priceLot)) {
                // This is the only error that fills the second field, with a hint string. The
                // message shows the lot with trailing zeros trimmed next to the price exactly as
                // entered.
                return SubmitValidationErr(
                    "1",
                    getAppString(R.string.order_show_enter_price_hint),
                    getFormattedAppString(
                        R.string.order_show_price_warn_lot_hint,
                        priceLot.toPlainString().trimTrailingZeros(),
                        inputPrice.toPlainString()
                    )
                )
            }

            if (inputQuantity <= BigDecimal.ZERO) {
                return SubmitValidationErr(
                    "1",
                    "",
                    getAppString(R.string.order_show_quantity_price)
                )
            }

            // The quantity lot is trimmed and then grouped with zero decimals before it goes into
            // the message. The entered quantity does not appear in the message.
            if (!inputQuantity.isMultipleOfLotSize(quantityLot)) {
                return SubmitValidationErr(
                    "1",
                    "",
                    getFormattedAppString(
                        R.string.order_show_quantity_warn_lot_hint,
                        quantityLot.toPlainString().trimTrailingZeros().formatNumberGrouping(0)
                    )
                )
            }
            null
        }

        is OrderIndicator.Market ,
        OrderIndicator.Auction -> {
            // Market and Auction orders take no price, so inputPrice is never read in this branch.
            if (inputQuantity <= BigDecimal.ZERO) {
                return SubmitValidationErr(
                    "1",
                    "",
                    getAppString(R.string.order_show_quantity_price)
                )
            }
            if (!inputQuantity.isMultipleOfLotSize(quantityLot)) {
                return SubmitValidationErr(
                    "1",
                    "",
                    getFormattedAppString(
                        R.string.order_show_quantity_warn_lot_hint,
                        quantityLot.toPlainString().trimTrailingZeros().formatNumberGrouping(0)
                    )
                )
            }
            null
        }
    }
}
