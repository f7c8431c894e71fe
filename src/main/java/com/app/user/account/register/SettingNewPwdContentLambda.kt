/*
 * Shows SettingNewPwdUI with a remembered Nav3Controller from its no-argument constructor, plus
 * two empty string arguments.
 */
package com.app.user.account.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.app.base.Nav3Controller

/** @see SettingNewPwdUIComposables.lambda_1 */
internal object SettingNewPwdContentLambda {

    @Composable
    fun renderSettingNewPwdContent() {
        // remember keeps this controller across recompositions.
        val navController = remember { Nav3Controller() }
        SettingNewPwdUI(navController, "", "")
    }
}
