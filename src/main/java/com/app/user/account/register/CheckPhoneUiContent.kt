/*
 * Renders one row for entering an SMS verification code: a digit-only field capped at six
 * characters, a clear icon, and a send or resend control. Typed text is written into
 * state.verifyCode. Focus changes are written into the shared codeFocused flag and read back to
 * decide whether the clear icon shows. The clear icon and the send control both check and update
 * the same last-click time through getLastClickTime and setLastClickTime, ignoring taps that come
 * within 200 ms of the last accepted one. Sending goes through event.sendCodeEvent, and while
 * state.isPhoneCountDown is true the control shows the remaining seconds instead.
 */
package com.app.user.account.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultStyle
import com.app.ui.theme.fontStyleOf
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.register.viewModel.CheckPhoneUiEvent
import com.app.user.account.register.viewModel.CheckPhoneUiState

/**
 * Holds the screen state, focus handles and event sink; isPhone and sessionKey are only passed
 * through unchanged to sendCodeEvent.
 */
class CheckPhoneUiContent(
    private val state: CheckPhoneUiState,
    private val codeFocusRequester: FocusRequester,
    private val codeFocused: MutableState<Boolean>,
    private val event: CheckPhoneUiEvent,
    private val isPhone: String,
    private val sessionKey: String,
) {
    @Composable
    fun Content() {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = state.verifyCode.value.text,
                onValueChange = {
                    val filtered = it.filter(Char::isDigit)
                    if (filtered.length <= 6) {
                        state.verifyCode.value = TextFieldValue(
                            filtered.trim()
                        )
                    }
                },
                readOnly = false,
                singleLine = true,
                textStyle = TextStyle(
                    color = colorResource(AppColor.current.inputTextColor),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400)
                ),
                cursorBrush = SolidColor(colorResource(AppColor.current.activeColor)),
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(codeFocusRequester)
                    .clickable {
                        // Clicking the field explicitly asks for focus through the same requester
                        // that callers can hold.
                        codeFocusRequester.requestFocus()
                    }
                    .onFocusChanged {
                        // The focus flag lives in external MutableState so that the clear-icon
                        // condition below recomposes when focus moves.
                        writeCodeFocused(codeFocused, it.isFocused)
                    },
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The hint is drawn only while the code is empty, in the same Box as the
                        // inner field, so the first typed digit replaces it.
                        if (state.verifyCode.value.text.isEmpty()) {
                            MaterialText(
                                text = stringResource(id = R.string.user_verify_code_hint),
                                style = fontStyleOf(defaultStyle())
                            )
                        }
                        innerTextField()
                    }
                }
            )
            //清空输入框
            if (state.verifyCode.value.text.isNotEmpty() && readCodeFocused(codeFocused)) {
                // Shown only while the code is non-empty and the field reports focus, so leaving
                // the field hides it even if text remains.
                composeImage(
                    resId = R.mipmap.common_delete,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // A tap counts only if at least 200 ms have passed since the last
                            // accepted tap; with a last time of 1000, a tap at 1150 is ignored and
                            // one at 1200 clears.
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - 200 >= getLastClickTime()) {
                                // Emptying the code also hides this icon and brings back the hint
                                // on the next composition.
                                state.verifyCode.value = TextFieldValue("")
                                setLastClickTime(currentTimeMillis)
                            }
                        },
                    tint = colorResource(AppColor.current.clearIconColor)
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - 200 >= getLastClickTime()) {
                            // A code is requested only when no countdown is running and the phone
                            // number has 7 to 15 characters; an 11-character number sends, a
                            // 6-character one does not.
                            if (!state.isPhoneCountDown.value && state.phoneNum.value.text.length in 7..15) {
                                event.sendCodeEvent(isPhone, sessionKey)
                            }
                            // The click time is recorded even when the send condition fails, so
                            // any accepted tap opens a new 200 ms window.
                            setLastClickTime(currentTimeMillis)
                        }
                    },
                verticalAlignment = Alignment.Top
            ) {
                // During the countdown the resend text is filled with the remaining seconds
                // followed by "s", such as "30s".
                if (state.isPhoneCountDown.value) {
                    Text(
                        text = stringResource(R.string.user_verify_resend_sms_code, "${state.countDownPhoneSeconds.value}s"),
                        style = baseTextStyle().copy(color = colorResource(AppColor.current.countdownColor))
                    )
                } else {
                    // The colour repeats the 7 to 15 length check used by the click handler, so
                    // the label looks active exactly when a tap would send.
                    Text(
                        text = stringResource(R.string.user_verify_send_sms_code),
                        style = baseTextStyle().copy(
                            color = if (state.phoneNum.value.text.length in 7..15)
                                colorResource(AppColor.current.activeColor)
                            else
                                colorResource(AppColor.current.disabledColor)
                        )
                    )
                }
            }
        }
    }

}

/**
 * Called from onFocusChanged to store the field's current focus.
 */
private fun writeCodeFocused(codeFocused: MutableState<Boolean>, value: Boolean) {
    codeFocused.value = value
}

/**
 * Read during composition, so changes to the flag recompose the row that decides clear-icon
 * visibility.
 */
private fun readCodeFocused(codeFocused: MutableState<Boolean>): Boolean {
    return codeFocused.value
}
