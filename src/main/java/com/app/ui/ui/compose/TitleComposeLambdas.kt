/*
 * Holds three empty composable lambdas, two with a RowScope receiver and one without. Each is a
 * single shared instance.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * TitleCompose 中用到的可组合 lambda 常量。
 */
object TitleComposeLambdas {
    @JvmStatic
    @get:JvmName("getLambda1")
    val lambda1: (@Composable RowScope.() -> Unit) = {}

    @JvmStatic
    @get:JvmName("getLambda2")
    val lambda2: (@Composable RowScope.() -> Unit) = {}

    /**
     * Has no receiver, so it fits slots typed as plain composable functions.
     */
    @JvmStatic
    @get:JvmName("getLambda3")
    val lambda3: (@Composable () -> Unit) = {}
}
