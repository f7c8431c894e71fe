/*
 * Turns a no-argument click handler into an Offset tap callback that ignores the tap position.
 */
package com.app.ui.ui.optionchain

import androidx.compose.ui.geometry.Offset

class CallTapFirst(
    private val onClick: () -> Unit,
) : (Offset) -> Unit{
    override fun invoke(p1: Offset) { onCallTap(p1) }

    fun onCallTap(position : Offset) {
        onClick()
    }
}
