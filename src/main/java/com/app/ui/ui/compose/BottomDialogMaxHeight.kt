/*
 * Sizes a composable from the screen height, either capping it at two thirds of that height or
 * fixing it there.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

private class BottomDialogMaxHeight(private val sizeIn: Boolean) {
    @Composable
    fun Modifier.createModifier() = LocalConfiguration.current.screenHeightDp.let {
        // The division is integer dp, so 800 gives 533 and 900 gives 600.
        val maxHeight = (it * 2 / 3).dp
        if (sizeIn) {
            sizeIn(maxHeight = maxHeight)
        } else {
            height(maxHeight)
        }
    }
}
