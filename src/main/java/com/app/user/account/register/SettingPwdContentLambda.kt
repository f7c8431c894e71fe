/*
 * Shows SettingPwdUI with a Nav3Controller built over an empty snapshot state list.
 */
package com.app.user.account.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.app.base.Nav3Controller

/** @see SettingPwdUIComposables.lambda_1 */
internal object SettingPwdContentLambda {

    @Composable
    fun renderSettingPwdContent() {
        // remember holds the same controller across recompositions, so it is not rebuilt on each
        // pass.
        val navController = remember { Nav3Controller(mutableStateListOf()) }
        SettingPwdUI(navController)
    }
}
