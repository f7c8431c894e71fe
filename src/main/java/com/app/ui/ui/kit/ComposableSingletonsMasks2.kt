/*
 * Shows one fixed Text with default styling and no modifier.
 */
package com.app.ui.ui.kit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun renderPlaceholderContent() {
    Text(
        text = "555555555"
    )
}
