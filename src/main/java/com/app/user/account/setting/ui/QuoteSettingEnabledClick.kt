/*
 * Click handler that calls AppSetting.setStockColor(true) once the current time minus time reaches
 * lastClickTime().
 */
package com.app.user.account.setting.ui

import com.app.ui.AppSetting
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

class QuoteSettingEnabledClick(private val time: Int) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Clicks within the click interval are ignored
        if (currentTime - time >= lastClickTime()) {
            AppSetting.setStockColor(true)
            // Stored only after an accepted click, so ignored clicks keep the previous stored
            // time.
            updateLastClickTime(currentTime)
        }
    }
}
