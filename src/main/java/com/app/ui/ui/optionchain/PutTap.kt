/*
 * Adapts a no-argument click into an Offset tap callback, ignoring the tap position.
 */
package com.app.ui.ui.optionchain

import androidx.compose.ui.geometry.Offset

class PutTap(
    private val onClick: () -> Unit,
) :  (Offset) -> Unit {
    override fun invoke(p1: Offset) { onPutTap(p1) }

    fun onPutTap(position : Offset) {
        onClick()
    }
}
