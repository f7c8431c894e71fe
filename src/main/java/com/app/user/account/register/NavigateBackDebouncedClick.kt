package com.app.user.account.register

import com.app.base.Nav3Controller
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * Used as a plain click lambda, so it can be passed straight to onClick.
 */
class NavigateBackDebouncedClick(
    private val time: Int,
    private val navController: Nav3Controller
) : () -> Unit {
    private fun navigateBackDebounced() {
        val currentTime = System.currentTimeMillis()
        // Back navigation runs only when the current time minus time reaches
        // lastClickTime(); the click time is then recorded.
        if (currentTime - time >= lastClickTime()) {
            navController.navigateBack()
            setLastClickTime(currentTime)
        }
    }

    override fun invoke() {
        navigateBackDebounced()
    }
}
