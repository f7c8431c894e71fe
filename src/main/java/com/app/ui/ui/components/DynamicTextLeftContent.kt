/*
 * Composable slot that renders one fixed Chinese text label.
 */
package com.app.ui.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val DynamicTextLeftContent: ( @Composable () -> Unit) = {
    Text(text = "我是左侧文本")
}
