/*
 * Holds one shared composable lambda that shows a localized empty-state message.
 */
package com.app.chart.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.ui.EmptyView

internal object ComposableSingletons_DistributedComposeKt {
  /**
   * Its LazyItemScope receiver lets it serve as lazy list item content.
   */
  val lambda1: @Composable LazyItemScope.() -> Unit = {
    val text = stringResource(id = R.string.common_on_data)
    EmptyView(text)
  }
}
