/*
 * Holds the callback the registration success screen calls to open password setup.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class RegisterSucEvent(
    //跳转设置密码页面
    val settingPwdEvent: () -> Unit,
)
