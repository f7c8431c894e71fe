/*
 * Passes only the caller's modifier to ImageTextPlaceholder, so size and position are left to the
 * caller.
 */
package com.app.chart.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.app.ui.ui.compose.ImageTextPlaceholder

/** The chart lists' empty state: the app's no-data picture and text. */
@Composable
fun EmptyContent(modifier: Modifier = Modifier) {
    ImageTextPlaceholder(modifier = modifier)
}
