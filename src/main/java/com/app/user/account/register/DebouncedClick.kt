package com.app.user.account.register

import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime

class DebouncedClick(private val time: Int = 200, private val onClick: () -> Unit) {
    fun onDebouncedClick() {
        val now = System.currentTimeMillis()
        if (now - time >= getLastClickTime()) {
            onClick()
            setLastClickTime(now)
        }
    }
}
