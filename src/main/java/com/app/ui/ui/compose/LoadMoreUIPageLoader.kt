/*
 * Applies one fetched page to the shared list state: it advances the page counter, then appends
 * the result or, on an empty or null result, marks that no more pages exist.
 */
package com.app.ui.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.BaseData

/**
 * 加载更多UI页面加载器。
 * 负责处理加载更多数据的逻辑。
 */
class LoadMoreUIPageLoader(
    private val page: MutableState<Int>, // 当前页码状态
    private val data: BaseData<List<Any>>, // 当前请求的数据
    private val datas: SnapshotStateList<Any>, // 数据列表
    private val hasLoadMore: MutableState<Boolean>, // 是否有更多数据的状态
) {

    /**
     * 执行数据加载逻辑。
     * @param list 数据列表。
     */
    suspend operator fun invoke(list: List<Any>) {
        // The counter rises even when the page is empty.
        page.value++ // 增加页码
        if (!data.data.isNullOrEmpty()) {
            datas.addAll(data.data!!) // 添加新数据到列表
        } else {
            hasLoadMore.value = false // 如果没有更多数据，设置状态
        }
    }

}
