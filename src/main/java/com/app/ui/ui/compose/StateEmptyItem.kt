/*
 * Runs the caller's empty-state composable as a lazy list item, adding no layout or state of its
 * own.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 列表中空数据状态 item 的内容。
 */
private class StateEmptyItem(
    val stateEmptyLayout: @Composable () -> Unit,
) {
    @Composable
    fun LazyItemScope.renderStateEmptyItem() {
        stateEmptyLayout()
    }
}
