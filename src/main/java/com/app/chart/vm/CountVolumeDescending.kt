/*
 * Sorts trade distribution items from largest countVolume to smallest by comparing the values as
 * floats.
 */
package com.app.chart.vm

import com.app.net.api.trade.response.TradeDistributedItem

private class CountVolumeDescending : Comparator<TradeDistributedItem> {
    override fun compare(first: TradeDistributedItem, second: TradeDistributedItem): Int = compareValues(
        second.countVolume.toFloat(),
        first.countVolume.toFloat()
    )
}
