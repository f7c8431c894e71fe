/*
 * Shows a dialog that cannot be dismissed and asks the user to enable biometric authentication on
 * the phone. The cancel and confirm buttons both invoke the same onResult callback, so the caller
 * cannot tell which one was pressed.
 */
package com.app.ui.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.ui.kit.dialog.SureTwoBtDialog

@Composable
fun showNotFoundBiometricDialog(show: MutableState<Boolean>, onResult: () -> Unit = {}) {
    SureTwoBtDialog(
        show = show,
        des = stringResource(R.string.please_open_biometric_auth_on_phone),
        cancelBtText = stringResource(R.string.not_found_biometric_auth),
        sureBtText = stringResource(R.string.user_setting_confirm),
        onCancelClick = onResult,
        onSureClick = onResult,
        cancelable = false
    )
}
