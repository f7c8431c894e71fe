/*
 * Two shared composable lambdas for dialogs: a full-width 16 dp strip in the surface color with a
 * short outline-colored handle at its top center, and a ColumnScope lambda that emits nothing. As
 * top-level vals, each is created once and reused wherever it is referenced.
 */
package com.app.ui.ui.kit.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

// Полоса с ручкой перетаскивания в верхней части диалога
internal val dialogTopHandle: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppColor.current.surface()))
            .height(height = 16.dp),
        contentAlignment = Alignment.Companion.TopCenter
    ) {
        // The 8 dp padding plus the 4 dp height fills 12 dp of the 16 dp strip. The 100 dp radius
        // is clamped to half the 4 dp height, which gives the bar pill-shaped ends.
        Spacer(
            modifier = Modifier
                .padding(top = 8.dp)
                .width(width = 48.dp)
                .height(height = 4.dp)
                .background(
                    color = colorResource(AppColor.current.outline()),
                    shape = RoundedCornerShape(size = 100.dp)
                )
        )
    }
}

/**
 * Emits no UI, so it works as a no-op value for a ColumnScope content slot.
 */
internal val emptyDialogTopContent: @Composable ColumnScope.() -> Unit = {
}
