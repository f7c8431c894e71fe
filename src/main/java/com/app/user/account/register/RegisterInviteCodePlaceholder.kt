/*
 * Supplies the decoration for the invite-code text field: a localized hint in the theme's hint
 * color, drawn start-aligned on the full-width field and dropped as soon as the code holds any
 * text, even whitespace.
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

class RegisterInviteCodePlaceholder(
    private val state: RegisterUiState
) {
    /**
     * Its shape matches a text field decoration lambda; innerTextField is called once on every
     * path, as such decorations require.
     */
    @Composable
    fun decorateTextField(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Placeholder is shown only while the invitation code is empty
            if (state.inviteCode.value.text.isEmpty()) {
                Text(
                    text = stringResource(R.string.invitation_code_placeholder),
                    color = colorResource(AppColor.current.hintColor()),
                )
            }
            // Placed after the hint in the Box, so the typed text draws over the same
            // centered-start spot.
            innerTextField()
        }
    }
}
