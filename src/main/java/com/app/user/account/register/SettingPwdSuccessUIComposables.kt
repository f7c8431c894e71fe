/*
 * Stores the password-set success composables: lambda_1 is a RowScope lambda that renders the
 * go-to-login label, and lambda_2 renders the whole success screen.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * SettingPwdSuccess stateless scope-independent Composables only.
 */
internal object SettingPwdSuccessUIComposables {

    val lambda_1: @Composable RowScope.() -> Unit = {
        SettingPwdSuccessGotoLoginLambda.run {
            renderGotoLoginButtonText()
        }
    }

    val lambda_2: @Composable () -> Unit = {
        SettingPwdSuccessContentLambda.renderSettingPwdSuccessContent()
    }
}
