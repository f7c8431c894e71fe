package com.app.user.account.setting.state

import androidx.compose.runtime.Stable

/**
 * 关于页面事件
 */
@Stable
data class AboutEvent(
    val backEvent: () -> Unit,
    val termsEvent: () -> Unit,
    val quoteServiceEvent: () -> Unit,
    val streamDataEvent: () -> Unit,
    val checkUpdateEvent: () -> Unit,
    val cleanCacheEvent: () -> Unit
)
