/*
 * Precomputes each broker's start position per side once, lazily on first lookup, and counts how
 * many price groups a level needs.
 */
package com.app.trade.bean

import com.app.base.bean.Bkl
import com.app.base.bean.Broker
import com.app.base.bean.type.Exchange

/**
 * The broker queue of one symbol. Each price group lists its brokers; a broker's start is its
 * position counted over all brokers of the side, so a level of N shows the first N positions.
 */
data class BrokerGroupBean(
    private val exchange: Exchange? = null,
    private val symbolID: String? = null,
    val bidBroker: List<Broker> = emptyList(),
    val askBroker: List<Broker> = emptyList()
) {
    private val bidStarts: Map<Bkl, Int> by lazy { starts(bidBroker) }
    private val askStarts: Map<Bkl, Int> by lazy { starts(askBroker) }

    fun getExchange(): Exchange = exchange ?: Exchange.HK

    fun getSymbolID(): String? = symbolID

    fun obtainBidGroupSize(level: Int): Int = groupSize(bidBroker, level)

    fun obtainAskGroupSize(level: Int): Int = groupSize(askBroker, level)

    /**
     * An unknown broker gets Int.MAX_VALUE, so it compares as lying beyond any level.
     */
    fun obtainBidStart(bkl: Bkl): Int = bidStarts[bkl] ?: Int.MAX_VALUE

    fun obtainAskStart(bkl: Bkl): Int = askStarts[bkl] ?: Int.MAX_VALUE

    private fun starts(groups: List<Broker>): Map<Bkl, Int> {
        val map = HashMap<Bkl, Int>()
        var position = 0
        // Groups of two and three brokers give positions 0–1 and 2–4; a broker listed twice keeps
        // its later position.
        groups.forEach { group -> group.bkl.forEach { map[it] = position++ } }
        return map
    }

    /**
     * Counts the groups whose first position lies below level, with an empty group taking one
     * position. For example, group sizes 2, 0, 3 at level 3 give 2, and level 0 gives 0.
     */
    private fun groupSize(groups: List<Broker>, level: Int): Int {
        var position = 0
        var size = 0
        for (group in groups) {
            if (position >= level) break
            size++
            position += group.bkl.size.coerceAtLeast(1)
        }
        return size
    }
}
