/*
 * Runs the caller's error-state composable as a lazy list item, adding no layout or state of its
 * own.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 列表中错误状态 item 的内容。
 */
private class StateErrorItem(
    val stateErrorLayout: @Composable () -> Unit,
) {
    @Composable
    fun LazyItemScope.renderStateErrorItem() {
        stateErrorLayout()
    }
}
