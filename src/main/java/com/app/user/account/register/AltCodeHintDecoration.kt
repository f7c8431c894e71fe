/*
 * Draws the placeholder for the email verification code field: a hint text appears only while
 * state.emailVerifyCode is empty, and the real field is composed over it in the same box. Clearing
 * that field with ClearAltCodeFieldClick brings the hint back.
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

internal class AltCodeHintDecoration(
    private val state: RegisterUiState,
) {
    @Composable
    fun drawAltCodeHintField(innerTextField: @Composable () -> Unit,) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The hint is hidden by isEmpty, not isBlank, so a single space already makes it
            // disappear.
            if (state.emailVerifyCode.value.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.user_verify_code_hint),
                    color = colorResource(AppColor.current.hintColor())
                )
            }
            innerTextField()
        }
    }
}
