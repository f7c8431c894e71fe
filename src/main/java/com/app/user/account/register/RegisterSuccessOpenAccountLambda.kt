/*
 * Draws the open-account button label as Material Text, with its string from resources and the
 * theme's button font turned into a button style.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.buttonFont
import com.app.ui.theme.toButtonStyle

internal object RegisterSuccessOpenAccountLambda {

    /**
     * The RowScope receiver lets RegisterSuccessUIComposables.lambda_1 call this from its own
     * RowScope content.
     */
    @Composable
    fun RowScope.renderOpenAccountButtonText() {
        Text(
            text = stringResource(R.string.open_account_now),
            style = buttonFont().toButtonStyle()
        )
    }
}
