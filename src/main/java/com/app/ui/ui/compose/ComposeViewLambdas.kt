/*
 * Holds one empty RowScope composable lambda, exposed to Java as a static getLambda1 getter.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * ComposeView 中用到的可组合 lambda 常量。
 */
object ComposeViewLambdas {
    @JvmStatic
    @get:JvmName("getLambda1")
    val lambda1: (@Composable RowScope.() -> Unit) = {}
}
