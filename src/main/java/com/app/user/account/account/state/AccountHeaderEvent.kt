/*
 * Groups the account header's click callbacks so a screen can pass them around as one value.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable
import com.app.net.api.fund.response.BannerBean

/**
 * Every callback defaults to a no-op; only noticeEvent takes an argument, a BannerBean.
 */
@Stable
data class AccountHeaderEvent(
    val userEvent: () -> Unit = {},
    val searchEvent: () -> Unit = {},
    val customerEvent: () -> Unit = {},
    val messageEvent: () -> Unit = {},
    val cancelNoticeEvent : () -> Unit = {},
    val noticeEvent : (BannerBean) -> Unit = {}
)
