/*
 * Shows RegisterSuccessUI with a Nav3Controller built over an empty snapshot state list.
 */
package com.app.user.account.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.app.base.Nav3Controller

/** @see RegisterSuccessUIComposables.lambda_3 */
internal object RegisterSuccessContentLambda {

    @Composable
    fun renderRegisterSuccessContent() {
        // remember keeps one controller across recompositions instead of building a new one each
        // pass.
        val navController = remember { Nav3Controller(mutableStateListOf()) }
        RegisterSuccessUI(navController)
    }
}
