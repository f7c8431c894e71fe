package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * LazyColumnItemsIndexed项的内容渲染器。
 *
 * 此类负责渲染LazyColumnItemsIndexed中的每个项目。
 *
 * @param items 要渲染的项列表。
 * @param showItemIndex 用于显示项目索引的回调函数。
 * @param datas 项列表的状态对象。
 */
class ItemsIndexedContent(
    private val items: List<Any>,
    private val showItemIndex: @Composable LazyItemScope.(index: Int, datas: SnapshotStateList<Any>) -> Unit,
    private val datas: SnapshotStateList<Any>
) {
    /**
     * 渲染指定索引的项目。
     *
     * @param scope LazyItemScope接收器。
     * @param index 项目的索引。
     */
    @Composable
    fun renderItem(
        scope: LazyItemScope,
        index: Int
    ) {
        // This lookup throws if index is past the end of items, before the row is drawn.
        items[index]
        // The renderer gets the whole datas list plus the index, not the item from items.
        scope.showItemIndex(index, datas)
    }
}
