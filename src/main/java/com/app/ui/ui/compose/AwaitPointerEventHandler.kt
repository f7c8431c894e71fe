/*
 * Suspends until one pointer event reaches the given pass, then returns and discards the event
 * without consuming it.
 */
package com.app.ui.ui.compose

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class AwaitPointerEventHandler(private val pass: PointerEventPass) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            awaitPointerEvent(pass)
        }
    }
}
