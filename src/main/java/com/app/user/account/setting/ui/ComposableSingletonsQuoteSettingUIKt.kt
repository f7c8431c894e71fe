/*
 * Holds one reusable column-content lambda that lays out the quote setting rows.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsQuoteSettingUIKt {
    val lambda1: @Composable ColumnScope.() -> Unit = { layoutQuoteSettingRows() }
}
