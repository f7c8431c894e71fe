/*
 * Cancels the wrapped Timer when the Compose effect is disposed, stopping its scheduled tasks.
 */
package com.app.ui.ui.common.banner

import androidx.compose.runtime.DisposableEffectResult
import java.util.Timer

class TimerDisposable(private val timer: Timer) : DisposableEffectResult {
    override fun dispose() {
        timer.cancel()
    }
}
