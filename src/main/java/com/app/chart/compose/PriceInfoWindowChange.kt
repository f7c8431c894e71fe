/*
 * Turns chart selection callbacks into one price-info-window callback. A selection is forwarded
 * only when its timestamp differs from the last one forwarded, and a clear is reported once, as
 * index -1 with a null entity and a null location.
 */
package com.app.chart.compose

import chart.data.KLineChartView
import entity.KLineSelectorItem
import com.app.chart.model.PriceInfoWindowLocation

class PriceInfoWindowChange(
    private val onPriceInfoWindowChange: (
        index: Int,
        entity: KLineSelectorItem?,
        priceInfoWindowLocation: PriceInfoWindowLocation?
    )
    -> Unit
) : KLineChartView.SelectorListener {
    private var lastTimeStamp: Long? = null

    override fun onSelectStart() {
    }

    override fun onSelectedEntityChanged(
        index: Int, selectorEntity: KLineSelectorItem?
    ) {
        // A null entity has a null timestamp, so it is skipped both before any selection and right
        // after a clear.
        if (lastTimeStamp == selectorEntity?.timeStamp) return
        lastTimeStamp = selectorEntity?.timeStamp
        onPriceInfoWindowChange(
            index,
            selectorEntity,
            when (selectorEntity?.isLeft) {
                true -> PriceInfoWindowLocation.Left
                false -> PriceInfoWindowLocation.Right
                null -> null
            }
        )
    }

    override fun onSelectCleared() {
        // No callback is made if nothing was forwarded since the last clear.
        if (lastTimeStamp == null) return
        lastTimeStamp = null
        onPriceInfoWindowChange(-1, null, null)
    }

    override fun onSelectorVisibilityChanged(show: Boolean) {
    }

}
