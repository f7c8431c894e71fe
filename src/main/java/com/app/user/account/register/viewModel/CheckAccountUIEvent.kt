/*
 * Bundles screen callbacks: confirm and send-code receive an invite code string, while the other
 * two take nothing.
 */
package com.app.user.account.register.viewModel

import androidx.compose.runtime.Stable

@Stable
data class CheckAccountUIEvent(
    val confirmEvent: (inviteCode:String) -> Unit,
    val sendCodeEvent: (inviteCode:String) -> Unit,
    val choosePhoneCodeEvent:() -> Unit,
    val secontVCerifyEvent:()->Unit
)
