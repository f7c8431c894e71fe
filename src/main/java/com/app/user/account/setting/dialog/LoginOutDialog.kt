/*
 * Composable logout confirmation dialog with localized title and confirm text; the caller's isShow
 * state controls visibility, and confirming runs onConfirm.
 */
package com.app.user.account.setting.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.ui.ui.kit.dialog.SureTwoBtDialog

/**
 * 账号退出登陆
 */
@Composable
fun LoginOutDialog(
    isShow : MutableState<Boolean>,
    onConfirm : () -> Unit = {},
) {
    // The caller's isShow object itself is passed, so caller and dialog share one visibility
    // state.
    SureTwoBtDialog(
        show = isShow ,
        des = stringResource(id = R.string.user_setting_login_out_title),
        false,
        sureBtText = stringResource(id = R.string.user_setting_login_out_confirm),
        onSureClick = onConfirm,
    )
}
