/*
 * Forwards a row index, together with the shared datas list, to the caller's item renderer, so
 * placeholder rows can be drawn by position alone.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 骨架屏占位 item: 按下标渲染 showItemIndex。
 */
private class ShowItemIndexed(
    val showItemIndex: @Composable LazyItemScope.(Int, SnapshotStateList<Any>) -> Unit,
    val datas: SnapshotStateList<Any>,
) {
    @Composable
    fun LazyItemScope.renderShowItem(idx: Int) {
        showItemIndex(idx, datas)
    }
}
