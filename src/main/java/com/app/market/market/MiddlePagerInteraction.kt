/*
 * Reports every pointer event as an interaction that starts and ends at once, looping until
 * cancelled.
 */
package com.app.market.market

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.trackUserInteraction(
    onUserInteraction: (Boolean) -> Unit,
) {
    while (true) {
        awaitPointerEvent()
        onUserInteraction(true)
        onUserInteraction(false)
    }
}
