/*
 * Renders a one-row verification code entry: a digit-only text field, a clear icon and a tappable
 * send or resend label. An instance is built from the screen's state, a focus requester, a shared
 * focused flag, the event handler and a session key, and is itself a composable function whose
 * invoke draws Content. Typed text passes through filterDigits before it reaches state.verifyCode.
 * Focus changes write isCodeFocused, and together with the entered code that flag decides whether
 * the clear icon appears. Taps on the clear icon and on the label are handed to
 * ClearPhoneInputOnClick and SubmitIfValidOnClick, each built with 200 and the state.
 */
package com.app.user.account.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.composeImage
import com.app.user.account.register.viewModel.CheckAccountUIEvent
import com.app.user.account.register.viewModel.CheckAccountUIState

/**
 * Holds no remembered state of its own: the entered code, the focus flag and the countdown all
 * live in the objects passed in, so each composition redraws from them.
 */
class CheckAccountContent constructor(
    private val state: CheckAccountUIState,
    private val codeFocusRequester: FocusRequester,
    private val isCodeFocused: MutableState<Boolean>,
    private val event: CheckAccountUIEvent,
    private val sessionKey: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Content()

    @Composable
    fun Content() {
        // The field's value comes only from state, so an input that filterDigits rejects leaves
        // the shown text unchanged on the next composition.
        val otp = state.verifyCode.value.text


        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // verification code input
            BasicTextField(
                value = otp,
                onValueChange = { newRaw: String ->
                    filterDigits(
                        state = state,
                        input = newRaw,
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(codeFocusRequester)
                    .clickable {
                        // Tapping the field explicitly asks the shared requester for focus; if
                        // focus actually moves, the change is reported through onFocusChanged
                        // below.
                        requestFocus(
                            codeFocusRequester = codeFocusRequester
                        )
                    }.onFocusChanged {
                        // Mirrors the field's focus into isCodeFocused, so losing focus hides the
                        // clear icon even when a code is entered.
                        onFocusChanged(
                            isCodeFocused = isCodeFocused,
                            focusState = it
                        )
                    },
                readOnly = false,
                textStyle = TextStyle(
                    color = colorResource(AppColor.current.textPrimary()),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400)
                ),
                singleLine = true,
                cursorBrush = SolidColor(colorResource(AppColor.current.primary())),
                decorationBox = { CheckAccountBoxContent(
                    state,
                ).renderHintAndField(it) }
            )

            // Example: code "12" with the field focused shows the icon, while an empty code or an
            // unfocused field hides it.
            val showClear = state.verifyCode.value.text.isNotEmpty() && isCodeFocused.value
            if (showClear) {
                // clear button for the entered code
                val clearModifier = Modifier
                    .padding(end = 8.dp)
                    .size(16.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // The 200 and the state are passed to ClearPhoneInputOnClick; no ripple is
                        // drawn because indication is null.
                        ClearPhoneInputOnClick(200,
                            state = state,
                        ).clearPhoneInput()
                    }

                composeImage(
                    resId = R.mipmap.common_delete,
                    modifier = clearModifier,
                    tint = colorResource(AppColor.current.iconTint()),
                )
            }

            // The whole label row is one tap target in both the countdown and the idle branch, and
            // what the tap does is left to SubmitIfValidOnClick.
            Row(
                modifier = Modifier.clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    SubmitIfValidOnClick(200,
                        state = state,
                        event = event,
                        sessionKey = sessionKey,
                    ).submitIfValid()
                },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The countdown flag picks between the resend text with the remaining seconds and
                // the plain send text.
                val isShowPhoneCountDown = state.isPhoneCountDown.value
                val phoneContent: String
                val phoneColor: Color
                if (isShowPhoneCountDown) {
                    // toInt turns the countdown value into whole seconds, so 42 becomes the format
                    // argument "42s" for the resend string.
                    val countDownSeconds = state.countDownPhoneSeconds.value.toInt()
                    phoneContent = stringResource(
                        R.string.user_verify_resend_sms_code,
                        "${countDownSeconds}s"
                    )
                    phoneColor = colorResource(AppColor.current.textSecondary())
                    Text(
                        text = phoneContent,
                        style = bodyTextStyle().copy(
                            color = phoneColor
                        )
                    )
                } else {
                    phoneContent = stringResource(R.string.user_verify_send_sms_code)
                    // The send label uses the primary colour only once a phone number has been
                    // entered and the disabled colour otherwise; only the colour changes, and the
                    // row stays clickable.
                    val textColor =
                        if (state.phoneNum.value.text.isNotEmpty()) colorResource(AppColor.current.primary()) else colorResource(
                            AppColor.current.textDisabled()
                        )
                    Text(
                        text = phoneContent,
                        style = bodyTextStyle().copy(
                            color = textColor
                        )
                    )
                }


            }
        }

    }


    companion object {

        private fun requestFocus(codeFocusRequester: FocusRequester) {
            codeFocusRequester.requestFocus()
        }

        private fun onFocusChanged(
            isCodeFocused: MutableState<Boolean>,
            focusState: FocusState
        ) {
            // Written on every focus event, gained or lost, so the flag always follows the field's
            // latest focus state.
            isCodeFocused.value = focusState.isFocused
        }

        // keeps only digits and accepts at most 6 of them
        private fun filterDigits(
            state: CheckAccountUIState,
            input: String
        ) {
            // Example: the input "12-34 5a" yields "12345", which is stored; Char.isDigit also
            // accepts non-ASCII digits, and those are kept as well.
            val digits = buildString {
                for (c in input) if (c.isDigit()) append(c)
            }
            // An input of seven or more digits, such as "1234567", skips the write entirely rather
            // than truncating, so the field keeps its previous value.
            if (digits.length <= 6) {
                state.verifyCode.value = TextFieldValue(digits)
            }
        }

    }
}
