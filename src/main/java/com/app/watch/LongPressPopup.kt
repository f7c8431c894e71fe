package com.app.watch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.app.watch.bean.StockBean

/**
 * Long press on a row: opens the row's popup, anchored to the row's bounds in the window.
 */
class LongPressPopup(
    private val anchorRectInWindow: MutableState<Rect>,
    private val stockBean: StockBean,
    private val popupInfo: MutableState<PopupInfo?>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        popupInfo.value = PopupInfo(stockBean, anchorRectInWindow.value)
    }
}
