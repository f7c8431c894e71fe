package com.app.ui.ui.kit.dialog

import androidx.compose.runtime.MutableState

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

// Runs the click only when at least [time] ms have passed since the last recorded click, then hides the dialog.
internal class ThrottledClick(private val time: Int,
                              private val onSureClick: () -> Unit,
                              private val show: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        onThrottledClick()
    }

    private fun onThrottledClick() {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTime()

        // A tap closer than [time] ms to the last recorded click is dropped without running the
        // action or hiding the dialog.
        if (currentTime - time >= lastClickTime) {
            onSureClick()
            show.value = false
            // The time is recorded only after an accepted click, so dropped taps do not extend the
            // wait.
            updateLastClickTime(currentTime)
        }
    }
}
