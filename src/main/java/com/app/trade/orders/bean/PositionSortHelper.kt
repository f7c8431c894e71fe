/*
 * Reorders a list of positions by the value under the selected header and direction, returning a
 * new list or the input unchanged. Each header maps to one field converted to Double, and a null
 * field counts as 0.0, so positions missing a value sort among those at zero. The header match has
 * no else branch, so any new header type needs a case here.
 */
package com.app.trade.orders.bean

import com.app.base.bean.sealed.PositionHeader
import com.app.base.bean.sealed.PositionHeader.DividendType
import com.app.base.bean.sealed.PositionHeader.MarketValueType
import com.app.base.bean.sealed.PositionHeader.NoneType
import com.app.base.bean.sealed.PositionHeader.PLTodayType
import com.app.base.bean.sealed.PositionHeader.PLTotalType
import com.app.base.bean.sealed.PositionHeader.PercentType
import com.app.base.bean.sealed.PositionHeader.RealPriceType
import com.app.base.bean.sealed.PositionHeader.SymbolType
import com.app.net.api.trade.response.TradePositionResponse
import com.app.ui.bean.ListSort
import com.app.ui.bean.ListSort.ASC
import com.app.ui.bean.ListSort.DESC

object PositionSortHelper {
    operator fun invoke(
        list: List<TradePositionResponse>,
        currentHeader: PositionHeader,
        sort: ListSort
    ): List<TradePositionResponse> {
        return when (currentHeader) {
            // In every header branch, a direction other than ASC or DESC returns the original list
            // instance rather than a sorted copy.
            MarketValueType -> when (sort) {
                ASC -> list.sortedBy { it.rtMv?.toDouble() ?: 0.0 }
                DESC -> list.sortedByDescending { it.rtMv?.toDouble() ?: 0.0 }
                else -> list
            }

            RealPriceType -> when (sort) {
                ASC -> list.sortedBy { it.rtPx?.toDouble() ?: 0.0 }
                DESC -> list.sortedByDescending { it.rtPx?.toDouble() ?: 0.0 }
                else -> list
            }

            PLTodayType -> when (sort) {
                ASC -> list.sortedBy { it.dayPlRealtime?.toDouble() ?: 0.0 }
                DESC -> list.sortedByDescending { it.dayPlRealtime?.toDouble() ?: 0.0 }
                else -> list
            }

            PLTotalType -> when (sort) {
                // This header sorts on plRealtimePer, while PLTodayType sorts on dayPlRealtime.
                ASC -> list.sortedBy { it.plRealtimePer?.toDouble() ?: 0.0 }
                DESC -> list.sortedByDescending { it.plRealtimePer?.toDouble() ?: 0.0 }
                else -> list
            }

            PercentType -> when (sort) {
                // proportion is read with no null fallback, unlike the other fields in this
                // helper.
                ASC -> list.sortedBy { it.proportion.toDouble() }
                DESC -> list.sortedByDescending { it.proportion.toDouble() }
                else -> list
            }

            DividendType -> when (sort) {
                ASC -> list.sortedBy { it.dividend?.toDouble() ?: 0.0 }
                DESC -> list.sortedByDescending { it.dividend?.toDouble() ?: 0.0 }
                else -> list
            }

            // Symbol and none headers never reorder; the list comes back as given whatever the
            // direction.
            NoneType, SymbolType -> list
        }
    }
}
