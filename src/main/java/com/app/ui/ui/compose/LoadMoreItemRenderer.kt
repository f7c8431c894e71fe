/*
 * Shows the load-more footer of a lazy list by passing the shared page, flag and list state plus
 * the suspend page fetcher to LoadMoreUI.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.BaseData

/**
 * 加载更多项渲染器
 * 负责在启用加载更多时渲染加载更多UI
 */
class LoadMoreItemRenderer(
    private val lodMore: Boolean,
    private val page: MutableState<Int>,
    private val hasLoadMore: MutableState<Boolean>,
    private val loadMore: MutableState<Boolean>,
    private val datas: SnapshotStateList<Any>,
    private val baseData: suspend (Int) -> BaseData<List<Any>>,
) {

    /**
     * 渲染加载更多项
     * @param item 项作用域
     */
    @Composable
    fun renderLoadMoreItem(
        item: LazyItemScope,
    ) {
        if (lodMore) {
            // The MutableState and list objects are shared, so updates LoadMoreUI makes to them
            // reach every other holder.
            LoadMoreUI(
                page,
                hasLoadMore,
                loadMore,
                datas,
                baseData,
            )
        }
    }
}
