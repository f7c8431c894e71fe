/*
 * Draws the placeholder for the email address field: the hint appears while state.emeilNum has
 * empty text, and the passed-in field is composed after it in one box, so typed text sits where
 * the hint was.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.user.account.register.viewModel.RegisterUiState

internal class EmailHintDecoration(
    private val state: RegisterUiState,
) {
    @Composable
    fun drawEmailHintField(innerTextField: @Composable () -> Unit,) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            if (state.emeilNum.value.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.user_input_email_str),
                    color = Color.Gray
                )
            }
            innerTextField()
        }
    }
}
