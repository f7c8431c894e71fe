package com.app.user.account.account.state

/**
 * 账户 轮播图 状态
 */
data class AccountBannerState(
    val state: AccountBannerUiState,
    val event: AccountBannerEvent = AccountBannerEvent()
)
