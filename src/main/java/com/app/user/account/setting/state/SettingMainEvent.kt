package com.app.user.account.setting.state

import androidx.compose.runtime.Stable

/**
 * 设置页面事件
 */
@Stable
data class SettingMainEvent(
    val backEvent: () -> Unit,
    val passwordEvent: () -> Unit,
    val deviceEvent: () -> Unit,
    val quoteEvent: () -> Unit,
    val tradeEvent: () -> Unit,
    val fontEvent: () -> Unit,
    val langEvent: () -> Unit,
    val notificationEvent: () -> Unit,
    val themeEvent: () -> Unit,
    val aboutEvent: () -> Unit,
    val keepScreenEvent: () -> Unit,
    val biometricAuthEvent: () -> Unit,
    val loginOutEvent: () -> Unit,
    val showLoginOutDialog: () -> Unit,
    val switchAccountEvent: () -> Unit,
)
