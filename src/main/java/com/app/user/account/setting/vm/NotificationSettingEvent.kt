/*
 * Groups the notification settings screen's callbacks, and each defaults to a no-op.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.Stable

@Stable
data class NotificationSettingEvent  constructor(
    val notificationEvent: () -> Unit = {},
    val ordersEvent: (Boolean) -> Unit = {},
    val emailEvent:  () -> Unit = {},
)
