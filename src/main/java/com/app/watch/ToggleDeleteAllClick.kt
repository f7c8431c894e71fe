/*
 * Click handler that flips a delete-all visibility flag, throttled by the shared click timestamp
 * using a window of time milliseconds set by the caller.
 */
package com.app.watch

import androidx.compose.runtime.MutableState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

class ToggleDeleteAllClick(private val time: Int, private val showDeleteAll: MutableState<Boolean>) : () -> Unit {
    /**
     * Flips the delete-all flag when the click interval check passes.
     */
    private fun toggleDeleteAll() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time >= lastClickTime()) {
            showDeleteAll.value = !showDeleteAll.value
            recordClickTime(currentTime)
        }
    }
    
    /**
     * Because the class implements () -> Unit, an instance can be passed anywhere a plain click
     * lambda is expected.
     */
    override fun invoke() {
        toggleDeleteAll()
    }
}
