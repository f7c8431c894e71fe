/*
 * Pairs an AccountUiState with an AccountEvent, each defaulting to a freshly built instance.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable

@Stable
data class AccountState(
    val state: AccountUiState = AccountUiState(),
    val event: AccountEvent = AccountEvent()
)
