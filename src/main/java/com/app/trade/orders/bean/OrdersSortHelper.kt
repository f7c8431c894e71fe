/*
 * Reorders a list of trade orders by the chosen column and direction, returning a new sorted list,
 * or the input itself when the direction is neither ASC nor DESC. Each column pairs sortedBy and
 * sortedByDescending on one key, and any sort type not matched explicitly falls back to price.
 */
package com.app.trade.orders.bean

import com.app.base.bean.sealed.OrdersSortType
import com.app.base.bean.sealed.OrdersSortType.BuySellType
import com.app.base.bean.sealed.OrdersSortType.NumType
import com.app.base.bean.sealed.OrdersSortType.StateType
import com.app.base.bean.sealed.OrdersSortType.SymbolType
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.ui.bean.ListSort
import com.app.ui.bean.ListSort.ASC
import com.app.ui.bean.ListSort.DESC

object OrdersSortHelper {
    operator fun invoke(
        list: List<TradeOrderListResponse>,
        sortType: OrdersSortType,
        sort: ListSort
    ): List<TradeOrderListResponse> {
        return when (sortType) {
            NumType -> when (sort) {
                // Ascending sorts put orders whose key is null first, and the descending branch
                // puts them last.
                ASC -> list.sortedBy { it.orderNo?.toLong() }
                DESC -> list.sortedByDescending { it.orderNo?.toLong() }
                else -> list
            }

            BuySellType -> when (sort) {
                // Keys on the negation so that ascending order puts buys (key false) before sells
                // (key true); the sort is stable, so ties keep their input order.
                ASC -> list.sortedBy { !it.isBuy }
                DESC -> list.sortedByDescending { !it.isBuy }
                else -> list
            }

            StateType -> when (sort) {
                ASC -> list.sortedBy { it.status?.toLong() }
                DESC -> list.sortedByDescending { it.status?.toLong() }
                else -> list
            }

            SymbolType -> when (sort) {
                ASC -> list.sortedBy { it.symbol }
                DESC -> list.sortedByDescending { it.symbol }
                else -> list
            }

            else -> when (sort) {
                ASC -> list.sortedBy { it.price.parseBigDecimal() }
                DESC -> list.sortedByDescending { it.price.parseBigDecimal() }
                else -> list
            }
        }
    }
}
