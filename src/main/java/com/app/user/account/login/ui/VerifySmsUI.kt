/*
 * Renders the SMS verification screen, where the user enters a code sent to the given country code
 * and phone, and passes user actions to VerifySmsVM. The view model is initialised once with the
 * navigation controller and route arguments. After that, the screen reads three holders from it:
 * state (load state, entered code and error flag), smsCodeState (countdown, send-enabled and
 * limit-dialog flags) and event (send and verify actions). The countdown ticking and the resetting
 * of the error flag run here in coroutines that write straight into those shared state objects, so
 * the view model and this UI both own parts of the same values.
 */
package com.app.user.account.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.bodyFont
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.buttonFont
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.titleFont
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.CodeTextField
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.autoCloseKeyboard
import com.app.ui.ui.compose.statusBarHeight
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.dialog.showLoginLimitDialog
import com.app.user.account.login.dialog.SmsCodeNotReceiveDialog
import com.app.user.account.login.viewmodel.VerifySmsVM

import kotlinx.coroutines.delay

@Composable
fun VerifySmsUI(navController: Nav3Controller, registerKey: String, countryCode: String, phone: String) {
    // viewModel() returns the same instance across recompositions for the current owner, so the
    // state read below survives redraws.
    val loginViewModel: VerifySmsVM = viewModel()
    val uiState = loginViewModel.state
    val event = loginViewModel.event
    val smsCodeState = loginViewModel.smsCodeState

    // Keyed on Unit, so the route arguments are passed in only when this composable first enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        loginViewModel.initialize(navController, registerKey, countryCode, phone)
    }

    // 控制确认按钮是否可用
    var isClickEnable = remember { mutableStateOf(false) }

    // 倒计时逻辑 - 使用协程和 State 变量
    LaunchedEffect(smsCodeState.isCountDown.value) {
        // The effect restarts whenever isCountDown changes. With countDownSeconds at 3, it waits
        // and decrements three times to 0 and then clears isCountDown. If the value is already 0,
        // the loop is skipped and the flag is cleared at once.
        while (smsCodeState.isCountDown.value && smsCodeState.countDownSeconds.value > 0) {
            delay(1000L)
            smsCodeState.countDownSeconds.value = smsCodeState.countDownSeconds.value - 1
        }
        // 倒计时结束，更新状态
        smsCodeState.isCountDown.value = false
    }

    // 验证码输入框没错了
    LaunchedEffect(uiState.smsCode.value) {
        // This runs on first composition and again each time the stored code changes, so typing a
        // new code hides the "code error" message.
        uiState.showCodeError.value = false
    }

    // Shows the view model's load state (for example a loading overlay) on top of the screen
    // content.
    LoadStateContent(uiState.loadState)

    // Whether the limit dialog is shown is controlled by smsCodeState.isShowLimitDialog; its call
    // action dials a fixed number through the main activity.
    showLoginLimitDialog(
        isShow = smsCodeState.isShowLimitDialog,
        onCall = {
            callPhoneNumber(AppActivityManager.mainActivity, "85212345678")
        })

    // This flag is local UI state, not view-model state; it is set true by tapping the "not
    // received" text below.
    val isShowSmsCodeNotReceiveDialog = remember { mutableStateOf(false) }
    SmsCodeNotReceiveDialog(isShow = isShowSmsCodeNotReceiveDialog, contactCustomerClick = {
        callPhoneNumber(AppActivityManager.mainActivity, "85212345678")
    })

    Column(
        modifier = Modifier
            .fillMaxSize()
            .autoCloseKeyboard()
            .background(colorResource(AppColor.current().background))
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Reserves the status bar's height so the title row is not drawn under it.
        Spacer(modifier = Modifier.height(statusBarHeight()))
        // 标题栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackIconButton {
                navController.popBackStack()
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.user_verify_code_title),
            style = titleTextStyle(titleFont()))
        Spacer(modifier = Modifier.height(12.dp))
        // The shown number is joined with a hyphen, e.g. countryCode "44" and phone "123" give
        // "44-123".
        val text2 = countryCode + "-" + phone
        // When isSmsCodeEnable is false the subtitle is an empty string, so the Text keeps its
        // place in the layout but shows nothing.
        val text1 = if (smsCodeState.isSmsCodeEnable.value) stringResource(
            R.string.code_is_send_to,
            text2
        ) else ""
        Text(
            text = text1,
            style = bodyTextStyle(bodyFont())
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The error flag is shared with the view model. The trailing lambda stores the code it
        // receives into smsCode (which also clears the error through the effect above) and enables
        // the confirm button. onErrorCodeChange disables the button again.
        CodeTextField(isShowError = uiState.showCodeError,
            onErrorCodeChange = {
                if (isClickEnable.value) isClickEnable.value = false//删除后按钮不可点
            }) {
            uiState.smsCode.value = it//更新 smsCode
            isClickEnable.value = true
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // While counting down, the seconds are shown with an "s" suffix (e.g. 42 gives "42s")
            // and cannot be tapped. Otherwise a tappable "send" text asks the view model to send a
            // new code.
            if (smsCodeState.isCountDown.value) {
                Text(
                    text = stringResource(
                        R.string.user_verify_resend_sms_code,
                        "${smsCodeState.countDownSeconds.value}s"
                    ),
                    style = baseTextStyle()
                        .copy(
                            color = colorResource(AppColor.current().secondaryText)
                        )
                )
            } else {
                Text(
                    text = stringResource(R.string.user_verify_send_sms_code),
                    modifier = Modifier.click(time = 200) {
                        event.sendSmsEvent()
                    },
                    style = baseTextStyle()
                        .copy(
                            color = colorResource(AppColor.current().primary)
                        )
                )
            }
            // The weighted spacer pushes the error message to the right edge of the row.
            Spacer(Modifier.weight(1f))
            // This error text shows only while showCodeError is true, and that flag is cleared
            // whenever smsCode changes.
            if (uiState.showCodeError.value) {
                Text(
                    text = stringResource(R.string.code_error_retry),
                    modifier = Modifier.padding(start = 16.dp),
                    style = baseTextStyle()
                        .copy(
                            color = colorResource(AppColor.current().error)
                        )
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.user_verify_not_receive_code),
            modifier = Modifier.click(time = 200) {
                isShowSmsCodeNotReceiveDialog.value = true
            },
            style = bodyTextStyle(baseTextStyle())
        )
        Spacer(modifier = Modifier.height(60.dp))
        // The button colour comes from the same flag that guards the click, so a grey button never
        // triggers verification.
        val enableColor =
            if (isClickEnable.value) AppColor.current().primary else AppColor.current().disabled
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(
                    color = colorResource(enableColor),
                    shape = RoundedCornerShape(30.dp)
                )
                .click(time = 200) {
                    // Taps while the button is disabled are ignored rather than sent to the view
                    // model.
                    if (isClickEnable.value) {
                        event.verifyEvent()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.common_confirm),
                style = buttonTextStyle(buttonFont())
            )
        }
    }
}
