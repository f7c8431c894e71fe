/*
 * Draws the phone login form: a phone number field with an area code picker, and then either a
 * password field or an SMS code field with a resend countdown. Everything it shows comes from the
 * three parts of LoginPhoneState: the field state, the event handlers and the SMS state. User
 * actions are sent out through LoginPhoneEvent. The countdown is driven here by a LaunchedEffect
 * that counts down the shared SMS state. The two dialog callbacks dial the support number through
 * the main activity, and the area picker's choice is forwarded through onAreaSelected.
 */
package com.app.user.account.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.themedTextStyle
import com.app.ui.ui.common.FourDigitVisualTransformer
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.InputPasswordBox
import com.app.ui.ui.compose.click
import com.app.ui.ui.dialog.showLoginLimitDialog
import com.app.user.account.login.dialog.SmsCodeNotReceiveDialog
import com.app.user.account.login.state.LoginPhoneEvent
import com.app.user.account.login.state.LoginPhoneState
import com.app.user.account.login.viewmodel.AreaCodeVM
import kotlinx.coroutines.delay

/**
 * Holds no data of its own except the two dialog visibility flags. Typed input goes straight into
 * the MutableState fields of state, so whoever owns that state sees each keystroke.
 */
@Composable
fun LoginPhoneUI(state: LoginPhoneState) {

    // Holds the phone, password and SMS code inputs, the selected phone code and the flag that
    // picks password mode.
    val loginPhoneUiState = state.state

    // Receives the SMS send and area code choice actions.
    val loginPhoneEvent = state.event

    // Holds the countdown flag and seconds, whether the code field is enabled, and whether the
    // limit dialog is shown.
    val smsCodeUiState = state.smsState

    //监听页面还在的情况下，验证码是否count down
    LaunchedEffect(smsCodeUiState.isCountDown.value) {
        // The effect restarts whenever isCountDown changes. With 60 seconds left it waits 60 times
        // and then clears the flag. If the flag is set while the seconds are already 0, the loop
        // is skipped and the flag is cleared at once. When the flag turns false, the effect
        // restarts, skips the loop and simply sets false again.
        while (smsCodeUiState.isCountDown.value && smsCodeUiState.countDownSeconds.value > 0) {
            //每秒更新倒计时数值
            delay(1000)
            // Each decrement recomposes the resend label. For example, 45 becomes 44, shown as
            // "44s".
            smsCodeUiState.countDownSeconds.value--
        }
        //倒计时结束
        smsCodeUiState.isCountDown.value = false
    }

    // Kept across recompositions and given to the dialog as the same MutableState, so the dialog
    // and this screen share one visibility flag.
    var requestDialog = remember {
        mutableStateOf(false)
    }

    SmsCodeNotReceiveDialog(isShow = requestDialog) {
        callSupportLine()
    }

    // Shown based on isShowLimitDialog from the SMS state. Its action dials the same number as the
    // dialog above.
    showLoginLimitDialog(smsCodeUiState.isShowLimitDialog) {
        callSupportLineFromDialog()
    }

    // 区号选择弹窗
    var showAreaDialog = remember { mutableStateOf(false) }

    // showAreaDialog is shared with the picker. The chosen area only reaches the state through the
    // event handler.
    AreaCodeUI(showAreaDialog) { area ->
        onAreaSelected(loginPhoneEvent, area)
    }

    // Accepts digits only, up to 15. The stored text is what the length checks for sending an SMS
    // read.
    InputBox(
        input = loginPhoneUiState.phoneNum,
        hint = stringResource(R.string.user_verify_phone_hint),
        checks = listOf(CheckEnter.Numeric, CheckEnter.MaxLength(15)),
        backgroundColor = colorResource(AppColor.current().inputBackground()),
        borderColor = colorResource(AppColor.current().primary()),
        brush = SolidColor(colorResource(AppColor.current().primary())),
        hintColor = colorResource(AppColor.current().textHint()),
        borderWidth = 1.dp,
        textStyle = themedTextStyle(bodyTextStyle()),
        options = KeyboardOptions(keyboardType = KeyboardType.Phone),
        visualTransformation = FourDigitVisualTransformer(),
        leadingIcon = {

            Row(
                modifier = Modifier.click(time = 200) {
                    // Opens the area picker shown above.
                    showAreaDialog.value = true
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Puts a plus sign before the stored code, so a code of 852 is shown as "+852".
                Text(
                    text = '+' + loginPhoneUiState.phoneCode.value.text,
                    style = bodyTextStyle().copy(
                        color = colorResource(AppColor.current().textPrimary()),
                    )
                )

                Spacer(modifier = Modifier.width(3.dp))

                Icon(
                    painter = painterResource(id = R.mipmap.icon_phone_arrow_down),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(AppColor.current().iconTint())
                )

                Spacer(modifier = Modifier.width(8.dp))

                // A 1 by 16 dp bar that draws a divider between the code and the number.
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(16.dp)
                        .background(colorResource(AppColor.current().divider()))
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

        }
    )

    Spacer(modifier = Modifier.height(16.dp))


    // Password mode and SMS mode use separate fields, so switching modes keeps each input's text.
    if (loginPhoneUiState.isPwdLogin.value) {
        InputPasswordBox(
            input = loginPhoneUiState.password,
            hint = stringResource(R.string.user_login_pwd_hint),
            checks = listOf(CheckEnter.MaxLength(15), CheckEnter.PASSWORD),
            backgroundColor = colorResource(AppColor.current().inputBackground()),
            borderColor = colorResource(AppColor.current().primary()),
        )
    } else {
        // Digits only, up to 6. It can only be typed into while isSmsCodeEnable is true.
        InputBox(
            input = loginPhoneUiState.smsCode,
            hint = stringResource(R.string.user_verify_code_hint),
            checks = listOf(CheckEnter.Numeric, CheckEnter.MaxLength(6)),
            backgroundColor = colorResource(AppColor.current().inputBackground()),
            borderColor = colorResource(AppColor.current().primary()),
            brush = SolidColor(colorResource(AppColor.current().primary())),
            hintColor = colorResource(AppColor.current().textHint()),
            borderWidth = 1.dp,
            textStyle = themedTextStyle(bodyTextStyle()),
            options = KeyboardOptions(keyboardType = KeyboardType.Number),
            enabled = smsCodeUiState.isSmsCodeEnable.value,
            trailingIcon = {

                Spacer(modifier = Modifier.width(12.dp))

                Row(
                    modifier = Modifier.click(time = 200) {
                        // Taps are ignored during a countdown. They are also ignored while the
                        // phone number has fewer than 7 characters, so a 6-digit number sends
                        // nothing.
                        if (smsCodeUiState.isCountDown.value.not()) {
                            if (loginPhoneUiState.phoneNum.value.text.length >= 7) {
                                loginPhoneEvent.sendSmsEvent()
                            }
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // During a countdown, the remaining seconds plus "s" fill the resend string.
                    if (smsCodeUiState.isCountDown.value) {

                        Text(
                            text = stringResource(
                                R.string.user_verify_resend_sms_code,
                                smsCodeUiState.countDownSeconds.value.toString() + "s"
                            ),
                            style = labelTextStyle().copy(
                                color = colorResource(AppColor.current().textHint()),
                            )
                        )

                    } else {

                        // Uses the same 7-character threshold as the tap check, so the label looks
                        // active exactly when a tap would send. Change both together.
                        Text(
                            text = stringResource(R.string.user_verify_send_sms_code),
                            style = labelTextStyle().copy(
                                color = if (loginPhoneUiState.phoneNum.value.text.length >= 7) colorResource(
                                    AppColor.current().primary()
                                ) else colorResource(AppColor.current().textDisabled())
                            )
                        )
                    }

                }
            }
        )
    }

}

/**
 * Dials the fixed number through the main activity held by AppActivityManager.
 */
fun callSupportLine() {
    val activity: FragmentActivity = AppActivityManager.mainActivity
    activity.callPhoneNumber("85200000000")
}

fun callSupportLineFromDialog() {
    val activity: FragmentActivity = AppActivityManager.mainActivity
    activity.callPhoneNumber("85200000000")
}

/**
 * Passes only the area's countryCode on to the event handler.
 */
fun onAreaSelected(event: LoginPhoneEvent, area: AreaCodeVM.Area) {
    event.choosePhoneCodeEvent(area.countryCode)
}
