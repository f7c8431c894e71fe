/*
 * Shows a bottom-sheet dialog that verifies the user by typed password or by biometrics, reporting
 * each outcome through onVerifyResult and closing the sheet only on success. BiometricVerifyVM
 * holds the password text, load state, error message and the flags for the side dialogs. The
 * composable reads that state and sends clicks back to the view model. Each time isShow turns
 * true, the view model is reset, and if biometrics are already active a prompt starts at once.
 * Failures appear as a no-match notice or a contact notice, whose actions dial support or open
 * password reset.
 */
package com.app.ui.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.R
import com.app.base.Nav3Controller
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.ui.LoadStateContent
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.resolveTextStyle
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputPasswordBox
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.ui.ui.kit.dialog.KitDialogTop
import com.app.ui.ui.vm.BiometricVerifyVM
import kotlinx.coroutines.delay

@Composable
fun BiometricVerifyDialog(
    controller: Nav3Controller?,
    isShow: MutableState<Boolean>,
    onVerifyResult: (Boolean) -> Unit
) {
    // The view model comes from the nearest ViewModelStoreOwner, so its state outlives each
    // opening of the sheet; that is why it is reset when the sheet reopens.
    val viewModel = viewModel<BiometricVerifyVM>()
    val uiState = viewModel.uiState
    // Keyed on the flag, so this reruns on every open and close; on close it does nothing.
    LaunchedEffect(isShow.value) {
        if (isShow.value) {
            viewModel.resetState()
            // Biometrics start automatically only when already enabled; otherwise the user must
            // type a password or tap the fingerprint area.
            if (uiState.isActiveBiometricAuth.value) {
                viewModel.authenticateBiometric { verified ->
                    if (verified) {
                        isShow.value = false
                    }
                    // A false result is still reported, but the sheet stays open so the user can
                    // retry or switch method.
                    onVerifyResult(verified)
                }
            }
        }
    }

    // This is placed outside BaseBottomDialog, so its visibility depends only on its own flag and
    // not on isShow.
    showNotFoundBiometricDialog(uiState.isShowNotFoundBiometricDialog)

    BaseBottomDialog(isShow) {
        KitDialogTop(
            title = "",
            onClose = {
                isShow.value = false
            }
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.orderI_verification_password),
                style = resolveTextStyle(baseTextStyle)
            )

            Spacer(modifier = Modifier.height(16.dp))
            val requester = remember { FocusRequester() }
            // Keyed on Unit, so this runs once each time the sheet content enters composition; the
            // short delay gives the field time to attach before focus is requested.
            LaunchedEffect(Unit) {
                delay(30)
                requester.requestFocus()
            }
            InputPasswordBox(
                input = viewModel.uiState.password,
                hint = stringResource(R.string.user_login_pwd_hint),
                focusRequester = requester,
                checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD),
                trailingIcon = {
                    Spacer(modifier = Modifier.width(16.dp))
                    Image(
                        painter = painterResource(if (uiState.password.value.text.isEmpty()) R.mipmap.input_right_arrow_grey else R.mipmap.input_right_arrow),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .click {
                                // serverVerify uses the password held in the view model's state,
                                // not a value passed from here.
                                viewModel.serverVerify { verified ->
                                    if (verified) {
                                        // 確認 -> close dialog
                                        isShow.value = false
                                    }
                                    onVerifyResult(verified)
                                }
                            },
                    )
                },
            )
           
            Spacer(modifier = Modifier.height(40.dp))
            Column(
                modifier = Modifier
                    .imePadding()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .click {
                            // The same tap either runs the prompt or, when biometrics are
                            // inactive, starts enabling them; the label below switches to match.
                            if (uiState.isActiveBiometricAuth.value) {
                                viewModel.authenticateBiometric { verified ->
                                    if (verified) {
                                        // 確認 -> close dialog
                                        isShow.value = false
                                    }
                                    onVerifyResult(verified)
                                }
                            } else {
                                viewModel.startBiometricVerify()
                            }
                        }, horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.mipmap.img_finger_auth),
                        contentDescription = "",
                        modifier = Modifier.size(64.dp),
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(if (uiState.isActiveBiometricAuth.value) R.string.orderI_verification_biometric else R.string.enable_verification_biometric),
                        style = baseTextStyle.copy(color = colorResource(AppColor.current.textSecondary))
                    )
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }

    }
    // Both notices show the same errorContent, so the message shown depends on which flag the view
    // model raised.
    showNoticeDialog(isShow = uiState.isShowNoMatchDialog, msg = uiState.errorContent.value)
    showLoginNoticeDialog(
        isShow = uiState.isShowContactDialog,
        msg = uiState.errorContent.value,
        onCall = {
            dialCustomerService()
        },
        onReset = {
            navigateToUser(controller)
        }
    )

    // Drawn last, so the loading indicator appears above the sheet and notices while
    // uiState.loadState is active.
    LoadStateContent(loadState = uiState.loadState)
}

/**
 * Depends on AppActivityManager.mainActivity being set when the contact notice's call action
 * fires.
 */
private fun dialCustomerService() {
    val activity = AppActivityManager.mainActivity
    activity.callPhoneNumber("85255501234")
}

/**
 * With a null controller the reset action does nothing.
 */
private fun navigateToUser(controller: Nav3Controller?) {
    controller?.let {
        UserScreen.navigateToResetPwd(it)
    }
}
