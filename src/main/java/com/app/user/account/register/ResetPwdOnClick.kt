package com.app.user.account.register

import com.app.base.Nav3Controller
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * A back action that can be passed as a () -> Unit. It shares its click timestamp with the other
 * gated clicks, so a recent tap anywhere there delays it.
 */
class ResetPwdOnClick(private val time: Int, private val navController: Nav3Controller) :
    () -> Unit {
    // Navigates back unless the last accepted click was less than `time` ms ago
    private fun onClick() {
        val currentTime = System.currentTimeMillis()
        // If time is 200 and the last click was at 1000, a tap at 1150 is ignored and a tap at
        // 1200 pops.
        if (currentTime - time >= getLastClickTime()) {
            navController.popBackStack()
            setLastClickTime(currentTime)
        }
    }

    override fun invoke() {
        onClick()
    }

}
