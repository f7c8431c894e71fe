/*
 * Holds one shared composable lambda that shows a localized empty-state message centered in a
 * full-width box.
 */
package com.app.chart.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.ui.EmptyView

internal object ComposableSingletons_DealListViewKt {
  val lambda1: @Composable () -> Unit =
      @Composable {
        // Height is fixed at 200 dp whatever the text measures, so the message sits centered
        // within that space.
        Box(
            modifier = Modifier.height(200.dp).fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
          // The text comes from the base module's string resources.
          val text = stringResource(id = R.string.common_on_data)
          EmptyView(text)
        }
      }
}
