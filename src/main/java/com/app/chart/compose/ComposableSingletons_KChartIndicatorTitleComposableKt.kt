/*
 * Holds three shared row-scoped composable lambdas: one empty and two that show fixed text at 8
 * sp.
 */
package com.app.chart.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object ComposableSingletons_KChartIndicatorTitleComposableKt {
  /**
   * Renders nothing, for slots that need no content.
   */
  val lambda1: @Composable RowScope.() -> Unit = {}

  val lambda2: @Composable RowScope.() -> Unit = {
    Text("2313", fontSize = 8.sp)
  }

  val lambda3: @Composable RowScope.() -> Unit = {
    Text("sdfsdfsdf", fontSize = 8.sp)
  }
}
