/*
 * Shows a SureDialog built from user-setting string resources, with its visibility held in the
 * caller's MutableState.
 */
package com.app.user.account.login.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.ui.kit.dialog.SureDialog

@Composable
fun BiometricNoticeDialog(isShowDialog: MutableState<Boolean>, onConfirm: () -> Unit = {}) {
    val content = stringResource(id = R.string.user_setting_ba_active)
    // Arguments are positional; the lambda here only hides the dialog by clearing isShowDialog,
    // while onConfirm is passed through unchanged.
    SureDialog(
        isShowDialog,
        stringResource(id = R.string.user_setting_dont_need_pwd),
        false,
        content,
        stringResource(id = R.string.user_setting_confirm),
        onConfirm,
        { isShowDialog.value = false },
        false
    )
}
