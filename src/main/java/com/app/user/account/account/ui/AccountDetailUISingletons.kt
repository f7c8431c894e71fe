/*
 * Holds a single lazy-list item lambda, created once, that renders a Divider from the UI kit.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.ui.ui.kit.Divider

internal object AccountDetailUISingletons {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Divider()
    }
}
