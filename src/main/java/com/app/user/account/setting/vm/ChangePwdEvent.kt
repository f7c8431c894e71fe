/*
 * Holds a single password-change callback that defaults to a no-op.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.Stable

@Stable
data class ChangePwdEvent(
    val changePwdEvent: () -> Unit = {}
)
