/*
 * Holds one shared row-scoped composable lambda that renders nothing.
 */
package com.app.chart.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletons_KLineChartKt {
  val lambda1: @Composable RowScope.() -> Unit = {}
}
