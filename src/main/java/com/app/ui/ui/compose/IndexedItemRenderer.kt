package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 索引项渲染器
 * 负责渲染带有索引的项
 */
class IndexedItemRenderer(
    private val showItemIndex: @Composable LazyItemScope.(index: Int, datas: SnapshotStateList<Any>) -> Unit,
    private val index: Int,
    private val datas: SnapshotStateList<Any>,
) {

    /**
     * 渲染索引项
     * @param item 项作用域
     */
    @Composable
    fun renderIndexedItem(
        item: LazyItemScope,
    ) {
        //index
        showItemIndex(item, index, datas)
    }
}
