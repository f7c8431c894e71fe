/*
 * Holds one shared composable lambda that only renders CheckUpdateNoDataLambda's empty-state view.
 */
package com.app.user.account.setting.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsCheckUpdateUIKt {
    @JvmField
    val lambda1: (@Composable () -> Unit) = {
        CheckUpdateNoDataLambda.composeNoDataView()
    }
}
