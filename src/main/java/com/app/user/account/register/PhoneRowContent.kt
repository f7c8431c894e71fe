/*
 * Builds the phone-number row: a clickable area-code label with an arrow icon, a thin divider, a
 * digits-only input and a clear button. The class is a composable lambda whose invoke draws the
 * row. Its data lives in objects the caller supplies: phoneCode and phoneNum in
 * CheckAccountUIState, plus two MutableState flags that this row writes. One flag opens the area
 * dialog. The other tracks focus and decides whether the clear button shows.
 */
package com.app.user.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.common.FourDigitVisualTransformer
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.updateLastClickTime
import com.app.user.account.register.viewModel.CheckAccountUIState

/**
 * Holds no state of its own, so every value it reads or writes goes through these constructor
 * arguments, and recomposition follows the caller's MutableState objects.
 */
class PhoneRowContent(
    private val state: CheckAccountUIState,
    private val phoneFocusRequester: FocusRequester,
    private val isShowAreaDialog: MutableState<Boolean>,
    private val isPhoneFocusedDelegate: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PhoneInputRow()
    }

    @Composable
    fun PhoneInputRow() {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            AreaCodeLabel()
            Spacer(modifier = Modifier.width(3.dp))
            VerticalDivider()
            PhoneNumberField()
            ClearPhoneInputButton()
        }
    }

    @Composable
    private fun AreaCodeLabel() {
        // Shows phoneCode after a plus sign. A click only sets isShowAreaDialog to true, and
        // nothing in this class sets it back.
        Text(
            text = "+${state.phoneCode.value}",
            modifier = Modifier
                .padding(end = 8.dp)
                .clickable { showAreaDialog() },
            color = colorResource(AppColor.current.textPrimary())
        )
        Icon(
            painter = painterResource(id = R.mipmap.icon_phone_arrow_down),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = colorResource(AppColor.current.iconTint())
        )
    }

    @Composable
    private fun VerticalDivider() {
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(12.dp)
                .background(color = colorResource(AppColor.current.divider()))
        )
    }

    @Composable
    private fun RowScope.PhoneNumberField() {
        // Passes the plain String from phoneNum, so every edit goes through onPhoneInputChanged
        // before it reaches state. FourDigitVisualTransformer changes only what is displayed, not
        // the stored digits.
        BasicTextField(
            value = state.phoneNum.value.text,
            onValueChange = { inputText ->
                onPhoneInputChanged(inputText)
            },
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
                .focusRequester(phoneFocusRequester)
                .clickable {
                    // Tapping the field asks phoneFocusRequester for focus, which in turn triggers
                    // onFocusChanged below.
                    requestPhoneFocus()
                }
                .onFocusChanged {
                    onPhoneFocusChanged(it)
                },
            textStyle = TextStyle(
                color = colorResource(AppColor.current.textPrimary()),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400
            ),
            singleLine = true,
            cursorBrush = SolidColor(colorResource(AppColor.current.cursor())),
            visualTransformation = FourDigitVisualTransformer(),
            decorationBox = { PhoneHintDecoration(state).layoutWithPhoneHint(it) }
        )
    }

    @Composable
    private fun ClearPhoneInputButton() {
        // The clear icon appears only while there is text and the field is focused, so losing
        // focus removes it even when text is present.
        if (state.phoneNum.value.text.isNotEmpty() && isPhoneFocusedDelegate.value) {
            composeImage(
                R.mipmap.common_delete,
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        indication = null,
                        interactionSource = MutableInteractionSource(),
                        onClick = { clearPhoneInput() }),
                color = colorResource(AppColor.current.iconTint())
            )
        }
    }

    private fun showAreaDialog() {
        isShowAreaDialog.value = true
    }

    private fun requestPhoneFocus() {
        phoneFocusRequester.requestFocus()
    }

    private fun clearPhoneInput() {
        // lastClickTime and updateLastClickTime are shared with the other click handlers in this
        // package, so a recent accepted click on any of them also blocks this one. Example: if the
        // last click was at 1000 ms, a tap at 1150 gives 950, which is below 1000, so it is
        // ignored. A tap at 1200 gives 1000, so the field clears.
        val currentTime = System.currentTimeMillis()

        // 200ms 内的重复点击不处理
        if (currentTime - 200 >= lastClickTime()) {
            state.phoneNum.value = TextFieldValue("")
            updateLastClickTime(currentTime)
        }
    }

    private fun onPhoneFocusChanged(it: FocusState) {
        // Keeps isPhoneFocusedDelegate in step with real focus, and ClearPhoneInputButton reads
        // it.
        this.isPhoneFocusedDelegate.value = it.isFocused
    }

    // 只保留数字，最多 15 位
    private fun onPhoneInputChanged(inputText: String) {
        // Non-digits are dropped first, so pasting 138-0013 stores 1380013. If more than 15 digits
        // remain, the whole edit is discarded and the previous number stays.
        val filteredText = inputText.filter { it.isDigit() }
        if (filteredText.length <= 15) {
            state.phoneNum.value = TextFieldValue(filteredText)
        }
    }
}
