/*
 * Draws the start-app button label from a string resource, styled with the secondary button font
 * converted to a secondary button style rather than the primary one.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.secondaryButtonFont
import com.app.ui.theme.toSecondaryButtonStyle

internal object RegisterSuccessStartAppLambda {

    /**
     * The RowScope receiver matches the RowScope lambda in RegisterSuccessUIComposables.lambda_2
     * that calls it.
     */
    @Composable
    fun RowScope.renderStartAppButtonText() {
        Text(
            text = stringResource(R.string.start_app),
            style = secondaryButtonFont().toSecondaryButtonStyle()
        )
    }
}
