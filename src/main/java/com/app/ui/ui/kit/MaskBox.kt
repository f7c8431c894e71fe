/*
 * Delegates entirely to StackedTopLayout, passing the mask as its top slot and the content
 * unchanged.
 */
package com.app.ui.ui.kit

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The content with a mask laid over its top edge (a warning above an input field).
 */
@Composable
fun MaskBox(
    modifier: Modifier = Modifier,
    mask: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    StackedTopLayout(modifier = modifier, top = mask, content = content)
}
