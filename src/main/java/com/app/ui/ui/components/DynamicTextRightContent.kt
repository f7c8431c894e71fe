/*
 * Composable slot that renders one fixed, long Chinese text label.
 */
package com.app.ui.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val DynamicTextRightContent: ( @Composable () -> Unit) = {
    Text(text = "这是右侧文本，当单行放不下时会显示在上方很长很长")
}
