/*
 * Wraps the shortcut callbacks as the shortcuts section's state, with no-op handlers by default.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable

@Stable
data class AccountShortcutsState(
    val event : AccountShortcutsEvent = AccountShortcutsEvent()
)
