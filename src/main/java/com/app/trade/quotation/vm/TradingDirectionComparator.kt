/*
 * Sorts funding distribution items by trading direction, from BEAR through BULL, with unrecognised
 * directions placed last.
 */
package com.app.trade.quotation.vm

import com.app.net.api.quote.FundingDistributionItem

import kotlin.comparisons.compareValues

class TradingDirectionComparator :
    Comparator<FundingDistributionItem> {
    override fun compare(
        o1: FundingDistributionItem,
        o2: FundingDistributionItem,
    ): Int {
        return compareValues(getRank(o1.tradingDirection), getRank(o2.tradingDirection))
    }

    /**
     * Any other string, including a different letter case, ranks 7, so such items tie and sort
     * after BULL (6).
     */
    private fun getRank(direction: String) = when (direction) {
        "BEAR" -> 1
        "RBEAR" -> 2
        "UBEAR" -> 3
        "UBULL" -> 4
        "RBULL" -> 5
        "BULL" -> 6
        else -> 7
    }
}
