/*
 * Holds two composable lambdas that each emit one Text with a fixed literal string.
 */
package com.app.ui.ui.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * RowItem 中用到的可组合 lambda 常量。
 */
object RowItemLambdas {

    @JvmStatic
    @get:JvmName("getLambda1")
    val lambda1: (@Composable () -> Unit) = {
        Text(
            text = "价格"
        )
    }

    /**
     * The number is a string literal and is shown as written, with no formatting.
     */
    @JvmStatic
    @get:JvmName("getLambda2")
    val lambda2: (@Composable () -> Unit) = {
        Text(
            text = "1000"
        )
    }
}
