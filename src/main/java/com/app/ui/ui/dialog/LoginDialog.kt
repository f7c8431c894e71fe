/*
 * Wraps the shared SureDialog and SureTwoBtDialog components into ready-made message, login,
 * registration and forced-logout dialogs, with titles and button labels taken from string
 * resources. The caller owns a MutableState<Boolean> that is passed straight through as the
 * visibility flag. Every wrapper passes cancelable = false, so the dialog can only be closed
 * through its buttons.
 */
package com.app.ui.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.ui.ui.kit.dialog.SureDialog
import com.app.ui.ui.kit.dialog.SureTwoBtDialog

@Composable
fun showMessageDialog(isShow: MutableState<Boolean>, msg: String = "") {
    SureDialog(isShow, msg, cancelable = false)
}

/**
 * Only leftResult is wired, to onCall, and the title and both labels come from fixed resources.
 */
@Composable
fun showLoginLimitDialog(isShow: MutableState<Boolean>, onCall: () -> Unit = {}) {
    SureTwoBtDialog(
        isShow,
        txtTitle = stringResource(R.string.user_login_error_limit),
        txtLeft = stringResource(R.string.user_login_notice_2),
        txtRight = stringResource(R.string.user_login_contact_customer),
        leftResult = onCall,
        cancelable = false
    )
}

@Composable
fun showLoginNoticeDialog(
    isShow: MutableState<Boolean>,
    msg: String = "",
    onCall: () -> Unit = {},
    onReset: () -> Unit = {}
) {
    // The left button runs onCall, and the middle button, labelled for password reset, runs
    // onReset.
    SureTwoBtDialog(
        isShow,
        txtTitle = msg,
        txtLeft = stringResource(R.string.user_login_notice),
        txtRight = stringResource(R.string.user_login_contact_customer),
        txtMid = stringResource(R.string.forgot_password_and_reset),
        leftResult = onCall,
        midResult = onReset,
        cancelable = false
    )
}

@Composable
fun showRegisterLoginDialog(
    isShow: MutableState<Boolean>,
    msg: String = "",
    onGoRegister: () -> Unit = {},
    onGoToLogin: () -> Unit = {}
) {
    // The left button fires onGoRegister, and the middle button, labelled go-to-login, fires
    // onGoToLogin.
    SureTwoBtDialog(
        isShow,
        txtTitle = msg,
        txtLeft = stringResource(R.string.user_login_notice),
        txtRight = stringResource(R.string.goto_register),
        txtMid = stringResource(R.string.goto_login),
        leftResult = onGoRegister,
        midResult = onGoToLogin,
        cancelable = false
    )
}

@Composable
fun showNoticeDialog(isShow: MutableState<Boolean>, msg: String = "") {
    SureDialog(isShow, msg, cancelable = false)
}

/**
 * 被后台踢下线通知
 */
@Composable
fun showOffLineDialog(isShow: MutableState<Boolean>) {
    // Both callbacks call LocalUserUtils.loginOut() first, so the local session is cleared
    // whichever button is used. The middle one then dials a fixed support number from the main
    // activity held by AppActivityManager.
    SureTwoBtDialog(
        isShow,
        txtTitle = stringResource(R.string.off_line_notice),
        txtMid = stringResource(R.string.user_login_contact_customer),
        leftResult = {
            LocalUserUtils.loginOut()
        },
        midResult = {
            LocalUserUtils.loginOut()
            val activity = AppActivityManager.mainActivity
            callPhoneNumber(
                activity,
                "85200000000"
            )
        },
        cancelable = false
    )
}
