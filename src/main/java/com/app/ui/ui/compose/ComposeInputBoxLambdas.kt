/*
 * Holds six empty composable lambdas with a RowScope receiver. Each is created once when the
 * object initializes, so every read returns the same instance.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * ComposeInputBox 中用到的可组合 lambda 常量。
 */
object ComposeInputBoxLambdas {
    /**
     * JvmStatic with the getter name lets Java call ComposeInputBoxLambdas.getLambda1() directly,
     * without going through INSTANCE. The same pattern applies to each lambda below.
     */
    @JvmStatic
    @get:JvmName("getLambda1")
    val lambda1: (@Composable RowScope.() -> Unit) = {}

    @JvmStatic
    @get:JvmName("getLambda2")
    val lambda2: (@Composable RowScope.() -> Unit) = {}

    @JvmStatic
    @get:JvmName("getLambda3")
    val lambda3: (@Composable RowScope.() -> Unit) = {}

    @JvmStatic
    @get:JvmName("getLambda4")
    val lambda4: (@Composable RowScope.() -> Unit) = {}

    @JvmStatic
    @get:JvmName("getLambda5")
    val lambda5: (@Composable RowScope.() -> Unit) = {}

    @JvmStatic
    @get:JvmName("getLambda6")
    val lambda6: (@Composable RowScope.() -> Unit) = {}
}
