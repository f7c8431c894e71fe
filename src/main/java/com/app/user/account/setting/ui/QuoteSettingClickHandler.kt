package com.app.user.account.setting.ui

import com.app.ui.AppSetting
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.saveClickTime

class QuoteSettingClickHandler(
    private val time: Int,
) : () -> Unit {

    fun handleClick() {
        val currentTimeMillis = System.currentTimeMillis()
        // Runs only when at least lastClickTime() ms have passed since the time given at
        // construction; a repeat tap inside that window does nothing.
        if (currentTimeMillis - time >= lastClickTime()) {
            AppSetting.setNameOrder(true)
            saveClickTime(currentTimeMillis)
        }
    }

    override fun invoke() {
        handleClick()
    }
}
