/*
 * Pairs detail UI state with its callbacks, which default to null.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable

@Stable
data class AccountDetailState(
    val uiState: AccountDetailUiState = AccountDetailUiState(),
    val event: AccountDetailEvent? = null,
)
