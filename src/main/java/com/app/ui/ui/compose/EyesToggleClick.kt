/*
 * Click handler that flips the shared eyesClose state, dropping clicks within time milliseconds.
 */
package com.app.ui.ui.compose

import androidx.compose.runtime.MutableState

class EyesToggleClick(
    private val time: Int,
    private val eyesClose: MutableState<Boolean>
) : () -> Unit {
    fun toggleEyesClose(){
        val currentTime = System.currentTimeMillis()
        // 点击节流：距上次点击不足 time 毫秒时忽略
        if (currentTime - time >= lastClickTime()) {
            eyesClose.value = !eyesClose.value
            updateLastClickTime(currentTime)
        }
    }

    /**
     * Being a () -> Unit, an instance goes straight into onClick parameters.
     */
    override fun invoke() = toggleEyesClose()
}
