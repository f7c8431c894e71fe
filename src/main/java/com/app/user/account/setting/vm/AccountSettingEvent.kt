/*
 * Callbacks the account settings UI invokes to delete, add or switch an account.
 */
package com.app.user.account.setting.vm

import androidx.compose.runtime.Stable
import com.app.base.bean.user.AppUserBean

@Stable
data class AccountSettingEvent(
    val deleteAccount: (AppUserBean) -> Unit,
    val addAccount:()->Unit,
    val switchAccount:(AppUserBean)->Unit,
)
