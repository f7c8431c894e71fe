/*
 * Combines the account screen's section states into one BaseUiState.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable
import com.app.ui.base.BaseUiState

/**
 * All five sections must be passed in, because none of them has a default.
 */
@Stable
data class AccountMainState(
    val header: AccountHeaderState,
    val asset: AccountAssetState,
    val shortcuts: AccountShortcutsState,
    val banner: AccountBannerState,
    val account: AccountState,
) : BaseUiState()
