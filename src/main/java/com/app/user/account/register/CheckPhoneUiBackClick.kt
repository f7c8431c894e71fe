package com.app.user.account.register

import com.app.base.Nav3Controller
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

internal class CheckPhoneUiBackClick(
        private val time: Int,
        private val navController: Nav3Controller
) : () -> Unit {

    override fun invoke() {
        onDebouncedClick()
    }

    private fun onDebouncedClick() {
        val currentTime = System.currentTimeMillis()
        // Navigates back only when at least time ms have passed since the last accepted click;
        // the click time is recorded only after a successful navigation.
        if (currentTime - time >= lastClickTime()) {
            // 执行跳转
            navController.navigateBack()
            updateLastClickTime(currentTime)
        }
        // 如果在冷却时间内，点击事件将被忽略
    }
}
