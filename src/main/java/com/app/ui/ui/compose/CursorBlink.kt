package com.app.ui.ui.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Toggles the cursor visibility every 500 ms while the scope is active
suspend fun CoroutineScope.blinkCursor(isShow: MutableState<Boolean>) {
    // The first toggle happens only after the first 500 ms delay.
    if (!isActive) return
    delay(500)
    while (true) {
        isShow.value = !isShow.value
        // Checked after the toggle, so the last change made before cancellation stays.
        if (!isActive) break
        delay(500)
    }
}
