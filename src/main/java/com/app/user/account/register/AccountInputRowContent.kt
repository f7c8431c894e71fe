/*
 * Draws a single-line account input row whose text lives in state.accountNum, with a hint shown
 * while that text is empty. Calling the object composes the row, and it can be passed wherever a
 * composable lambda is expected. Each edit replaces state.accountNum through updateAccountText.
 * Focus changes are copied into accountFocusState, and a click asks phoneFocusRequester for focus.
 * Whether the field is enabled depends on the isPhone string and on state.isPhoneVerify.
 */
package com.app.user.account.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.user.account.register.viewModel.CheckAccountUIState

/**
 * The constructor holds everything the row reads or writes, so a caller builds one instance and
 * invokes it as content.
 */
internal class AccountInputRowContent(
    private val state: CheckAccountUIState,
    private val isPhone: String,
    private val phoneFocusRequester: FocusRequester,
    private val accountFocusState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = AccountInputRow()

    @Composable
    fun AccountInputRow() {
        val accountValue = state.accountNum.value
        // With isPhone "true" the field is always enabled. With "false" it is enabled only while
        // isPhoneVerify is false. Any other string, such as "yes", disables it.
        val isAccountInputEnabled = isPhone == "true" || (!state.isPhoneVerify.value && isPhone == "false")

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same phoneFocusRequester is both attached to this field and used by the click
            // handler, so a click moves focus here, which onFocusChanged then reports.
            BasicTextField(
                value = accountValue,
                onValueChange = { updateAccountText(state, it) },
                modifier = Modifier
                    .weight(1.0f)
                    .focusProperties { applyFocusProperties(this) }
                    .focusRequester(phoneFocusRequester)
                    .clickable { requestPhoneFocus(phoneFocusRequester) }
                    .onFocusChanged { updateAccountFocus(accountFocusState, it) },
                enabled = isAccountInputEnabled,
                readOnly = false,
                textStyle = TextStyle(
                    color = AppColor.colors.inputText.colorResource(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                ),
                singleLine = true,
                cursorBrush = SolidColor(AppColor.colors.cursor.colorResource()),
                decorationBox = {
                    Box(contentAlignment = Alignment.TopStart) {
                        // Reads state.accountNum again rather than accountValue, so the hint
                        // follows the state's current value when the decoration recomposes.
                        if (state.accountNum.value
                                .text.isEmpty()
                        ) {
                            Text(
                                text = stringResource(R.string.user_input_account_num_str),
                                color = AppColor.colors.hint.colorResource(),
                                fontSize = 16.sp,
                            )
                        }
                        // The inner field is composed after the hint, so within the Box it is
                        // drawn on top of the hint.
                        it()
                    }
                },
            )
        }
    }

    private companion object {
        // Focus properties are left at their defaults.
        fun applyFocusProperties(focusProperties: FocusProperties) {
        }

        fun updateAccountText(state: CheckAccountUIState, it: TextFieldValue) {
            // The whole TextFieldValue is stored, so the cursor and selection from the edit are
            // kept along with the text.
            state.accountNum.value = it
        }

        fun requestPhoneFocus(phoneFocusRequester: FocusRequester) {
            phoneFocusRequester.requestFocus()
        }

        fun updateAccountFocus(accountFocusState: MutableState<Boolean>, it: FocusState) {
            // Stores only whether the field holds focus, so any other change in FocusState leaves
            // the flag as it is.
            accountFocusState.value = it.isFocused
        }
    }
}
