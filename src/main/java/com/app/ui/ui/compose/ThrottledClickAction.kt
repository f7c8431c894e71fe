package com.app.ui.ui.compose

// Runs onClick only once the click interval has passed, then records the click time
class ThrottledClickAction(
    private val time: Int,
    private val onClick: (() -> Unit)
) : () -> Unit {

    /**
     * Clicks that come before the interval has passed are dropped, not queued.
     */
    override fun invoke() {
        handle()
    }

    private fun handle() {
        val now = System.currentTimeMillis()
        // Passes once time ms have passed since the stored last accepted click.
        if (now - time >= lastClickTime()) {
            onClick.invoke()
            setLastClickTime(now)
        }
    }
}
