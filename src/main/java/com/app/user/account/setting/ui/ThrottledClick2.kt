/*
 * Runs showLoginOutDialog only when at least time milliseconds have passed since the last click
 * accepted through the shared lastClickTime, and then records the current time.
 */
package com.app.user.account.setting.ui

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.setting.state.SettingMainEvent

/**
 * 防抖点击回调类
 */
@Suppress("unused")
class ThrottledClick2(
    private val time: Int,
    private val event:  SettingMainEvent,
) : () -> Unit {
    
    override fun invoke() {
        // 防抖检查
        val currentTime = System.currentTimeMillis()
        // With time 500 and a last click at 1000, a click at 1400 is ignored, while a click at
        // 1500 passes.
        if (currentTime - time >= lastClickTime()) {
            event.showLoginOutDialog.invoke()
            setLastClickTime(currentTime)
        }
    }
}
