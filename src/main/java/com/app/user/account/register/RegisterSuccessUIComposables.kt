/*
 * Holds the register-success composables as stored lambdas: the two RowScope ones render the
 * button labels through run on their objects, and lambda_3 renders the full content.
 */
package com.app.user.account.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * RegisterSuccess stateless content Composables (scope-independent only).
 */
internal object RegisterSuccessUIComposables {

    /**
     * run brings the object into scope, so its RowScope extension can be called with this lambda's
     * receiver.
     */
    val lambda_1: @Composable RowScope.() -> Unit = {
        RegisterSuccessOpenAccountLambda.run { renderOpenAccountButtonText() }
    }

    val lambda_2: @Composable RowScope.() -> Unit = {
        RegisterSuccessStartAppLambda.run { renderStartAppButtonText() }
    }

    val lambda_3: @Composable () -> Unit = {
        RegisterSuccessContentLambda.renderRegisterSuccessContent()
    }
}
