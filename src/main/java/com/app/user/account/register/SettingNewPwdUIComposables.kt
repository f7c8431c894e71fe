/*
 * Exposes the set-new-password content as a stored composable lambda that calls
 * SettingNewPwdContentLambda.
 */
package com.app.user.account.register

import androidx.compose.runtime.Composable

internal object SettingNewPwdUIComposables {

    val lambda_1: @Composable () -> Unit = {
        SettingNewPwdContentLambda.renderSettingNewPwdContent()
    }
}
