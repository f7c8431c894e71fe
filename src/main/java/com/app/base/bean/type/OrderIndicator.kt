/*
 * Lists five order types by key; fromOrderType maps a short order-type code back to one of them.
 */
package com.app.base.bean.type

sealed class OrderIndicator(val key: String) {
    data object Market : OrderIndicator("Market")

    data object Limit : OrderIndicator("Limit")
    data object Auction : OrderIndicator("Auction")
    data object EnhancedLimited : OrderIndicator("EnhancedLimited")
    data object GreyLimited : OrderIndicator("GreyLimited")


    companion object {


        /**
         * Compares against the orderType extension codes; for example "PL" gives Limit, while any
         * unknown code gives Market.
         */
        fun fromOrderType(orderType: String): OrderIndicator {
            val indicator = when (orderType) {
                Market.orderType -> Market
                Limit.orderType -> Limit

                Auction.orderType -> Auction
                EnhancedLimited.orderType -> EnhancedLimited
                GreyLimited.orderType -> GreyLimited
                else -> Market
            }
            return indicator
        }

    }
}
