/*
 * Lets a double tap, which arrives as an Offset, report the row's call symbol to onDoubleClick.
 */
package com.app.ui.ui.optionchain

import androidx.compose.ui.geometry.Offset
import com.app.ui.ui.optionchain.bean.ChainItem

class CallDoubleTapFirst(
    private val onDoubleClick: (String) -> Unit,
    private val item: ChainItem,
) :  (Offset) -> Unit {
    override fun invoke(p1: Offset) { onCallDoubleTap(p1) }

    /**
     * The tap position is ignored.
     */
    fun onCallDoubleTap(position : Offset) {
        onDoubleClick(item.callSymbol)
    }
}
