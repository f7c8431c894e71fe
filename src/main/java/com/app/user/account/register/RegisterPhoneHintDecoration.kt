/*
 * Draws the placeholder for the phone number field, showing the themed hint only while
 * state.phoneNum is empty and composing the real field over it. SubmitIfFilledClick reads the same
 * phoneNum to decide whether to send a code.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.user.account.register.viewModel.RegisterUiState

internal class RegisterPhoneHintDecoration(
    private val state: RegisterUiState,
) {
    @Composable
    fun drawPhoneHintField(innerTextField: @Composable () -> Unit,) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            if (state.phoneNum.value.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.user_verify_phone_hint),
                    color = colorResource(AppColor.current.hintColor())
                )
            }
            // The field is composed after the hint, so it is drawn over it; without this call
            // nothing editable is shown.
            innerTextField()
        }
    }
}
