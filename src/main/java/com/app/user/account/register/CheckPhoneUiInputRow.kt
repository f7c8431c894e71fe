/*
 * Renders a phone-number row as a composable function object: a tappable country-code label, a
 * divider, a digits-only text field and a clear icon. The row keeps no state of its own. It reads
 * the code and number from CheckPhoneUiState and writes only to state.phoneNum, the dialog flag
 * and the focus flag, which the caller owns and observes. Each edit goes from BasicTextField
 * through filterDigitsInput back into state.phoneNum, which recomposes the field, its placeholder
 * and the clear icon. The clear icon uses the same global last-click timestamp as
 * CheckPhoneUiBackClick, so a recent accepted back click can also suppress a clear.
 */
package com.app.user.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.common.FourDigitVisualTransformer
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import com.app.user.account.register.viewModel.CheckPhoneUiState

internal class CheckPhoneUiInputRow(
        private val state: CheckPhoneUiState,
        private val phoneFocusRequester: FocusRequester,
        private val isShowAreaDialog: MutableState<Boolean>,
        private val isPhoneFocused: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PhoneInputRow()
    }

    @Composable
    private fun PhoneInputRow() {
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The label shows state.phoneCode with a "+" prefix. Tapping it only sets
            // isShowAreaDialog to true; showing and dismissing the dialog is left to code that
            // reads the flag.
            Text(
                    text = "+${state.phoneCode.value}",
                    modifier = Modifier.padding(end = 5.dp).clickable {
                        showAreaDialog(isShowAreaDialog)
                    },
                    color = colorResource(AppColor.current.primaryText),
                    fontSize = 16.sp,
            )
            Icon(
                    painter = painterResource(R.drawable.icon_phone_arrow_down),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(AppColor.current.iconTint),
            )
            Spacer(modifier = Modifier.width(3.dp))
            // This 1 by 12 dp box is a vertical divider between the code selector and the number
            // field.
            Box(
                    modifier = Modifier.width(1.dp).height(12.dp)
                            .background(colorResource(AppColor.current.dividerColor))
            )

            // 手机号输入框
            BasicTextField(
                    value = state.phoneNum.value.text,
                    onValueChange = { newValue -> filterDigitsInput(state, newValue) },
                    modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp)
                            .focusRequester(phoneFocusRequester)
                            .clickable {
                                // A tap requests focus through the same requester that
                                // focusRequester attached to this field above.
                                requestPhoneFocus(phoneFocusRequester)
                            }
                            .onFocusChanged { focusState ->
                                onPhoneFocusChanged(isPhoneFocused, focusState)
                            },
                    textStyle = TextStyle(
                            color = colorResource(AppColor.current.primaryText),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                    ),
                    singleLine = true,
                    visualTransformation = FourDigitVisualTransformer(),
                    cursorBrush = SolidColor(colorResource(AppColor.current.cursorColor)),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint is drawn only while the stored number is empty.
                            // innerTextField is drawn after it in every case, so the typed text
                            // and cursor sit on top of the hint.
                            if (state.phoneNum.value.text.isEmpty()) {
                                Text(
                                        text = stringResource(R.string.user_verify_phone_hint),
                                        color = colorResource(AppColor.current.hintText),
                                        fontSize = 16.sp,
                                )
                            }
                            innerTextField()
                        }
                    }
            )

            // 清空按钮 - 只在有内容且聚焦时显示
            if (state.phoneNum.value.text.isNotEmpty() && isPhoneFocused.value) {
                // The icon exists only while the field is focused and non-empty, so clearing the
                // number removes it on the next recomposition.
                composeImage(
                        resId = R.mipmap.common_delete,
                        modifier = Modifier.size(16.dp)
                                .clickable(indication = null, interactionSource = MutableInteractionSource()) {
                                    val currentTime = System.currentTimeMillis()
                                    // The clear action is gated by lastClickTime(), and
                                    // the click time is recorded only when it runs.
                                    if (currentTime - 200 >= lastClickTime()) {
                                        // This replaces the stored value with an empty
                                        // TextFieldValue, which also brings the hint back.
                                        state.phoneNum.value = TextFieldValue("")
                                        updateLastClickTime(currentTime)
                                    }
                                },
                        tint = colorResource(AppColor.current.iconTint)
                )
            }
        }
    }

    /**
     * The flag is only set to true here; nothing in this row resets it.
     */
    private fun showAreaDialog(isShowAreaDialog: MutableState<Boolean>) {
        isShowAreaDialog.value = true
    }

    private fun requestPhoneFocus(phoneFocusRequester: FocusRequester) {
        phoneFocusRequester.requestFocus()
    }

    /**
     * The field's focus is copied into the caller's flag, and that flag gates the clear icon.
     */
    private fun onPhoneFocusChanged(isPhoneFocused: MutableState<Boolean>, focusState: FocusState) {
        isPhoneFocused.value = focusState.isFocused
    }

    /**
     * Non-digits are stripped first, and the whole edit is rejected if more than 15 digits remain,
     * so the previous number stays as it was instead of being cut short. For example, pasting "+1
     * (555) 010-2345" filters to "15550102345" (11 digits) and is stored, while a 16-digit result
     * is dropped. After filtering only digits remain, so trim has nothing to remove.
     */
    private fun filterDigitsInput(state: CheckPhoneUiState, newValue: String) {
        val text = newValue.filter { it.isDigit() }
        if (text.length <= 15) state.phoneNum.value = TextFieldValue(text.trim())
    }
}
