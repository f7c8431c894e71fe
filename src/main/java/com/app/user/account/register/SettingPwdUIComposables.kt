/*
 * Exposes the set-password content as a stored composable lambda that calls
 * SettingPwdContentLambda.
 */
package com.app.user.account.register

import androidx.compose.runtime.Composable

internal object SettingPwdUIComposables {

    val lambda_1: @Composable () -> Unit = {
        SettingPwdContentLambda.renderSettingPwdContent()
    }
}
