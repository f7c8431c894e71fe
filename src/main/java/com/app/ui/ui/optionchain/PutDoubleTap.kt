/*
 * Lets any double tap, passed as an Offset, report the row's put symbol to onDoubleClick.
 */
package com.app.ui.ui.optionchain

import androidx.compose.ui.geometry.Offset
import com.app.ui.ui.optionchain.bean.ChainItem

class PutDoubleTap(
    private val onDoubleClick: (String) -> Unit,
    private val item: ChainItem,
) :  (Offset) -> Unit {
    override fun invoke(p1: Offset) { onPutDoubleTap(p1) }

    fun onPutDoubleTap(position : Offset) {
        onDoubleClick(item.putSymbol)
    }
}
