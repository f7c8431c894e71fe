/*
 * Groups position-setting callbacks; three default to no-ops, but the two-Int dragEvent must be
 * supplied.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable

@Stable
data class PositionSettingEvent(
    val backEvent: () -> Unit = {},
    val questionEvent: () -> Unit = {},
    val selectEvent: () -> Unit = {},
    val dragEvent: (Int, Int) -> Unit,
)
