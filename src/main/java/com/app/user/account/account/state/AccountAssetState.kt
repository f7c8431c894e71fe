package com.app.user.account.account.state

/**
 * 账户资产 状态
 */
data class AccountAssetState(
    val state: AccountAssetUiState,
    val event: AccountAssetEvent = AccountAssetEvent()
)
