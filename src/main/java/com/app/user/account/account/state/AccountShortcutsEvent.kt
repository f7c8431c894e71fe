/*
 * Collects the shortcut buttons' click callbacks into one value.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable

/**
 * Every callback defaults to a no-op, so an unset shortcut does nothing when it is invoked.
 */
@Stable
data class AccountShortcutsEvent(
    val purchPowerEvent :() -> Unit = {},
    val phoneOrderEvent : () -> Unit = {},
    val ipoEvent : () -> Unit = {},
    val piEvent : () -> Unit = {},
    val moreEvent : () -> Unit = {},
    val exChangeEvent : () -> Unit = {},
    val withDrawEvent : () -> Unit = {},
)
