package com.app.user.account.setting.ui

import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.setting.state.SettingMainEvent

/**
 * 防抖点击回调类
 */
@Suppress("unused")
class ThrottledClick1(
    private val time: Int,
    private val event:  SettingMainEvent,
) : () -> Unit {
    
    override fun invoke() {
        // 防抖检查
        val currentTime = System.currentTimeMillis()
        // The switch-account event fires only when time ms have passed since the last accepted
        // click.
        if (currentTime - time >= lastClickTime()) {
            event.switchAccountEvent.invoke()
            // Saving the time after the event makes the next click measure from this one.
            setLastClickTime(currentTime)
        }
    }
}
