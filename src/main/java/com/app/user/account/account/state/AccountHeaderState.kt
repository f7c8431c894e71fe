/*
 * Pairs the header's display state with its callbacks, both defaulting to fresh empty instances.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable

@Stable
data class AccountHeaderState(
    val state: AccountHeaderUiState = AccountHeaderUiState(),
    val event: AccountHeaderEvent = AccountHeaderEvent()
)
