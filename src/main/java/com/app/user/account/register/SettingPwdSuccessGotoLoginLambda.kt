/*
 * Draws the go-to-login button label with the Material 3 Text, using a string resource and the
 * theme's button font turned into a button style.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.buttonFont
import com.app.ui.theme.toButtonStyle

internal object SettingPwdSuccessGotoLoginLambda {

    /**
     * Declared on RowScope so that SettingPwdSuccessUIComposables.lambda_1 can call it with its
     * own receiver.
     */
    @Composable
    fun RowScope.renderGotoLoginButtonText() {
        Text(
            text = stringResource(id = R.string.user_goto_login_str),
            style = buttonFont().toButtonStyle()
        )
    }
}
