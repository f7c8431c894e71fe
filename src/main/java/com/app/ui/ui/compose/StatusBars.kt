/*
 * Reads the top status bar inset in pixels and converts it to Dp using the current density. The
 * modifier sets a composable's height to that value.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun statusBarHeight(): Dp = with(LocalDensity.current) {
    WindowInsets.statusBars.getTop(this).toDp()
}

@Composable
fun Modifier.statusBarHeightModifier(): Modifier = this.height(statusBarHeight())
