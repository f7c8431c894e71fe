/*
 * Shows SettingPwdSuccessScreen with a Nav3Controller that wraps an empty snapshot state list, and
 * is called from SettingPwdSuccessUIComposables.lambda_2.
 */
package com.app.user.account.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.app.base.Nav3Controller

/** @see SettingPwdSuccessUIComposables.lambda_2 */
internal object SettingPwdSuccessContentLambda {

    @Composable
    fun renderSettingPwdSuccessContent() {
        // remember keeps one instance for as long as this call stays in the composition.
        val navController = remember { Nav3Controller(mutableStateListOf()) }
        SettingPwdSuccessScreen(navController)
    }
}
