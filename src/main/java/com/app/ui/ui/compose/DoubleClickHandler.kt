/*
 * Maps taps on the element to two callbacks. Because a double-tap handler is set,
 * detectTapGestures holds a single tap until the double-tap window expires before calling onClick.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class DoubleClickHandler(
    private val onDoubleClick: () -> Unit,
    private val onClick: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = { onDoubleClick() },
            onTap = { onClick() }
        )
    }
}
