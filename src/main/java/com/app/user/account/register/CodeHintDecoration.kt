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

/**
 * Shows the code placeholder only while verifyCode is empty; any typed character, even a space,
 * hides it.
 */
internal class CodeHintDecoration(
    private val state: RegisterUiState,
) {

    @Composable
    fun drawCodeHintField(innerTextField: @Composable () -> Unit,) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            if (state.verifyCode.value.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.user_verify_code_hint),
                    color = colorResource(AppColor.current.hintColor())
                )
            }
            // The real text field must be called here, or the decoration renders a hint with no
            // editable input.
            innerTextField()
        }
    }
}
