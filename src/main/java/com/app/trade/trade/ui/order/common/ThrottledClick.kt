/*
 * Used directly as an onClick lambda. It drops taps that come within time milliseconds of the
 * shared last-click timestamp and raises AuthEvent.Unauthorized while verifyPassword is true.
 * Otherwise it runs the wrapped handler.
 */
package com.app.trade.trade.ui.order.common

import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.viewmodel.LocalViewMode

class ThrottledClick(
    private val time: Int,
    private val onClickSell: (() -> Unit?)?
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - time >= lastClickTime()) {
            if (LocalViewMode.verifyPassword.value) {
                AuthManager.triggerEvent(AuthEvent.Unauthorized)
            } else {
                onClickSell?.invoke()
            }
            // Recorded after either path, so blocked taps also restart the window.
            recordClickTime(currentTime)
        }
    }
}
