/*
 * Holds the user shown on the registration success screen as Compose state. It starts as a default
 * AppUserBean until a fetch replaces it.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.user.AppUserBean
import com.app.ui.base.BaseUiState

@Stable
data class RegisterSucState(
    val userState: MutableState<AppUserBean> = mutableStateOf(AppUserBean()),
) : BaseUiState()
