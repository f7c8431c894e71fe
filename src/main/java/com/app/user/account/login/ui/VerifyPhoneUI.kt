/*
 * Renders the phone verification screen, with a phone number field and area-code picker, an SMS
 * code field with a send/resend control, and a next-step button. Data comes from VerifyPhoneVM:
 * the screen reads its UI state and SMS-code state and calls its event lambdas to choose an area
 * code, send an SMS and verify. The view model is initialised once with the navigation controller
 * and registerKey. The resend countdown runs in this composable and decrements the view model's
 * countDownSeconds. Dialog visibility is held in boolean states, some remembered locally and one
 * owned by the view model.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldWhite
import com.app.ui.theme.colorResource
import com.app.ui.theme.f12
import com.app.ui.theme.f14
import com.app.ui.theme.f16
import com.app.ui.theme.f28
import com.app.ui.theme.medium
import com.app.ui.theme.resolve
import com.app.ui.ui.common.FourDigitVisualTransformer
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.autoCloseKeyboard
import com.app.ui.ui.compose.statusBarHeight
import com.app.ui.ui.dialog.showLoginLimitDialog
import com.app.user.account.login.dialog.SmsCodeNotReceiveDialog
import com.app.user.account.login.viewmodel.AreaCodeVM
import com.app.user.account.login.viewmodel.VerifyPhoneEvent
import com.app.user.account.login.viewmodel.VerifyPhoneUiState
import com.app.user.account.login.viewmodel.VerifyPhoneVM
import kotlinx.coroutines.delay

/**
 * Passes only the picked area's countryCode to choosePhoneCodeEvent. The rest of the Area is not
 * used.
 */
fun onAreaSelected(event: VerifyPhoneEvent, area: AreaCodeVM.Area) {
    event.choosePhoneCodeEvent.invoke(area.countryCode)
}

fun goBack(navController: Nav3Controller) {
    navController.goBack()
}

/**
 * Compares raw text lengths, not the grouped display from FourDigitVisualTransformer. For example,
 * an 8-digit phone with code "12345" gives false, and typing a sixth digit makes it true.
 * MaxLength(6) on the code field means == 6 is the same as a full code.
 */
fun isNextStepEnabled(state: VerifyPhoneUiState): Boolean {
    return state.phoneNum.value.text.length >= 7 && state.smsCode.value.text.length == 6
}

/**
 * Dials a fixed number through the main activity when the SMS-not-received dialog's action fires.
 */
fun callCustomerServiceFromSmsDialog() {
    val fragmentActivity = AppActivityManager.mainActivity
    fragmentActivity.callPhoneNumber("85200000000")
}

/**
 * Dials the same fixed number when the login-limit dialog's action fires.
 */
fun callCustomerServiceFromLoginDialog() {
    val fragmentActivity = AppActivityManager.mainActivity
    fragmentActivity.callPhoneNumber("85200000000")
}
/**
 * 验证手机号
 */
@Composable
fun VerifyPhoneUI(navController: Nav3Controller, registerKey: String) {
    // viewModel() returns the instance scoped to the current owner, so the same VM and its state
    // objects are reused across recompositions.
    val viewModel: VerifyPhoneVM = viewModel()
    val state = viewModel.getUiState()
    val event = viewModel.getEvent()
    val smsCodeState = viewModel.getSmsCodeState()

    // Keyed on Unit, so init runs once each time the screen enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.init(navController, registerKey)
    }

    // 倒计时逻辑 - 只在倒计时开始时启动，不在倒计时过程中重新启动
    LaunchedEffect(smsCodeState.isCountDown.value) {
        // The effect restarts only when isCountDown flips. Starting from 60 seconds, the loop
        // ticks 60 times about a second apart, down to 0, and then clears the flag. If the flag is
        // cleared elsewhere, this effect is cancelled and restarted with key false. The loop is
        // then skipped and the flag is set false again. A start value of 0 ends the countdown at
        // once.
        while (smsCodeState.isCountDown.value && smsCodeState.countDownSeconds.value > 0) {
            delay(1000)
            // Writing into the shared state recomposes the resend label with the new seconds
            // value.
            smsCodeState.countDownSeconds.value -= 1
        }
        // 倒计时结束
        smsCodeState.isCountDown.value = false
    }

    // 监听 smsCode 变化，去除错误提示
    LaunchedEffect(state.smsCode.value) {
        // Runs on first composition and again on every smsCode change, so any edit to the code
        // hides the error text.
        state.showCodeError.value = false
    }

    // 判断下一步按钮是否可点击
    val isClickEnable by remember {
        // derivedStateOf only produces a new value when the boolean result changes, not on every
        // keystroke in either field.
        derivedStateOf {
            isNextStepEnabled(state)
        }
    }

    // 没收到验证码时的弹框状态
    val isShowSmsCodeDialog = remember { mutableStateOf(false) }
    // Visibility is local remembered state, opened by the "not received" text below. It resets if
    // the screen leaves composition.
    SmsCodeNotReceiveDialog(isShow = isShowSmsCodeDialog) {
        callCustomerServiceFromSmsDialog()
    }

    // 账号被禁用弹框
    showLoginLimitDialog(isShow = smsCodeState.isShowLimitDialog) {
        // This dialog's visibility lives in smsCodeState, so the view model can open it, not the
        // UI.
        callCustomerServiceFromLoginDialog()
    }

    // 区号选择弹框
    val isShowAreaDialog = remember { mutableStateOf(false) }
    // Opened by tapping the area-code prefix in the phone field's leading icon.
    AreaCodeUI(isShowAreaDialog) {
        onAreaSelected(event, it)
    }

    // 请求加载状态
    LoadStateContent(state.loadState)

    Column(
        modifier = Modifier
            .autoCloseKeyboard()
            .background(AppColor.colors.bg.colorResource())
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pushes the content below the status bar, since the column fills the whole screen.
        Spacer(modifier = Modifier.height(statusBarHeight()))

        // 返回按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            BackIconButton {
                goBack(navController)
            }
        }

        // 标题
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.user_verify_phone_num),
            style = f28.resolve()
        )

        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.user_verify_phone_str),
            style = f16.medium()
        )

        Spacer(modifier = Modifier.height(32.dp))

        // 手机号输入框
        InputBox(
            input = state.phoneNum,
            hint = stringResource(R.string.user_verify_phone_hint),
            backgroundColor = AppColor.colors.C0.colorResource(),
            borderColor = AppColor.colors.c0.colorResource(),
            unfocusedBorderColor = AppColor.colors.c2.colorResource(),
            borderWidth = 1.dp,
            brush = SolidColor(AppColor.colors.c0.colorResource()),
            textStyle = f16.resolve(),
            options = KeyboardOptions(
                keyboardType = KeyboardType.Phone
            ),
            checks = listOf(
                CheckEnter.Numeric,
                CheckEnter.MaxLength(15)
            ),
            visualTransformation = FourDigitVisualTransformer(),
            leadingIcon = {
                Row(
                    modifier = Modifier
                        .click {
                            // Tapping anywhere in the prefix row, code or arrow, opens the area
                            // picker.
                            isShowAreaDialog.value = true
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Reads phoneCode from state, so a choice made through onAreaSelected shows
                    // here as "+code".
                    Text(
                        text = "+${state.phoneCode.value.text}",
                        style = f16
                            .copy(color = AppColor.colors.c1.colorResource())
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Icon(
                        painter = painterResource(R.mipmap.icon_phone_arrow_down),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = AppColor.colors.c3.colorResource()
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // A 1dp by 16dp spacer with a background draws a vertical divider between the
                    // prefix and the number.
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .height(16.dp)
                            .background(AppColor.colors.c4.colorResource())
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
            }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 验证码输入框
        InputBox(
            input = state.smsCode,
            hint = stringResource(R.string.user_verify_code_hint),
            backgroundColor = AppColor.colors.C0.colorResource(),
            borderColor = AppColor.colors.c0.colorResource(),
            unfocusedBorderColor = AppColor.colors.c2.colorResource(),
            borderWidth = 1.dp,
            brush = SolidColor(AppColor.colors.c0.colorResource()),
            textStyle = f16.resolve(),
            options = KeyboardOptions(
                keyboardType = KeyboardType.Phone
            ),
            checks = listOf(
                CheckEnter.Numeric,
                CheckEnter.MaxLength(6)
            ),
            enabled = smsCodeState.isSmsCodeEnable.value,
            trailingIcon = {
                Spacer(modifier = Modifier.width(12.dp))

                Row(
                    modifier = Modifier
                        .click {
                            // Sends only when no countdown is running and the phone field is not
                            // blank. This check needs no 7-character minimum, unlike the label
                            // colour below. A tap during a countdown does nothing.
                            if (!smsCodeState.isCountDown.value && state.phoneNum.value.text.isNotBlank()) {
                                event.sendSmsEvent.invoke()
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // During a countdown the label fills the resend string with the remaining
                    // seconds, such as "45s".
                    if (smsCodeState.isCountDown.value) {
                        Text(
                            text = stringResource(
                                R.string.user_verify_resend_sms_code,
                                "${smsCodeState.countDownSeconds.value}s"
                            ),
                            style = f12
                                .copy(color = AppColor.colors.c2.colorResource())
                        )
                    } else {
                        // The label colour is c0 once the phone has 7 or more characters, and
                        // c2_40 below that.
                        Text(
                            text = stringResource(R.string.user_verify_send_sms_code),
                            style = f12
                                .copy(
                                    color = if (state.phoneNum.value.text.length >= 7)
                                        AppColor.colors.c0.colorResource()
                                    else
                                        AppColor.colors.c2_40.colorResource()
                                )
                        )
                    }
                }
            }
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // 错误提示文字
            if (state.showCodeError.value) {
                // Shown until the next smsCode edit clears showCodeError through the effect above.
                Text(
                    text = stringResource(R.string.user_bind_state_error),
                    style = f12
                        .copy(color = AppColor.colors.E1.colorResource())
                )
            }

            // The weighted spacer pushes the "not received" text to the right edge whether or not
            // the error text is present.
            Spacer(modifier = Modifier.weight(1f))

            // 没收到验证码按钮
            Text(
                text = stringResource(R.string.user_verify_not_receive_code),
                style = f12.medium(),
                modifier = Modifier.click {
                    // Only opens the local dialog. Dialing happens from the dialog's own action.
                    isShowSmsCodeDialog.value = true
                }
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // 下一步按钮
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(
                    if (isClickEnable)
                        AppColor.colors.c0.colorResource()
                    else
                        AppColor.colors.c2_40.colorResource(),
                    RoundedCornerShape(30.dp)
                )
                .click {
                    // The click modifier stays attached while the button looks disabled, so the
                    // same derived flag guards verifyEvent.
                    if (isClickEnable) {
                        event.verifyEvent.invoke()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.user_verify_next_step),
                style = f14.boldWhite()
            )
        }
    }
}
