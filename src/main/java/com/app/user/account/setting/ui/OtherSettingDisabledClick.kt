/*
 * Click handler that calls AppSetting.setPriceFlicker(false) once the current time minus time
 * reaches lastClickTime().
 */
package com.app.user.account.setting.ui

import com.app.ui.AppSetting
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

class OtherSettingDisabledClick(private val time: Int) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Clicks within the click interval are ignored
        if (currentTime - time >= lastClickTime()) {
            AppSetting.setPriceFlicker(false)
            // Stored only after an accepted click, so ignored clicks keep the previous stored
            // time.
            updateLastClickTime(currentTime)
        }
    }
}
