/*
 * Declared as an object, so every AccountSettingVM shares this one state.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.Stable
import com.app.ui.base.BaseUiState

@Stable
data object AccountSettingUiState : BaseUiState()
