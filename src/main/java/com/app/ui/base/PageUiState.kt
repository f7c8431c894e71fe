/*
 * Generic paged-list state for Compose screens, adding page, page size, more-data flag, item list
 * and refresh counter to the shared loadState. Screens read and change these values directly.
 * reset clears back to page 1 and bumps requestNumber so observers keyed on it rerun.
 */
package com.app.ui.base

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.app.ui.LoadState

// =================================================================================
// 2. 【子类】列表页状态管家
// 职责：继承 BaseUiState，并【泛型】支持任意类型的数据列表。
// =================================================================================
open class PageUiState<T> : BaseUiState() {
    // 分页相关的属性
    val page = mutableIntStateOf(1)
    /**
     * Plain var, so changing it does not trigger recomposition.
     */
    var pageSize = 20

    // 是否还有更多数据
    val hasMore = mutableStateOf(true)

    // 泛型列表（SnapshotStateList 接收任意类型 T）
    val dataList = mutableStateListOf<T>()

    // 版本号：用于触发某些特定的刷新逻辑
    val requestNumber = mutableIntStateOf(0)
    /**
     * True only for page 1 while loading; page 2 loading gives false.
     */
    val isInitialLoading: Boolean
        get() = page.intValue == 1 && (loadState.value is LoadState.Loading)

    /**
     * 重置列表状态
     */
    fun reset() {
        page.intValue = 1
        dataList.clear()
        hasMore.value = true
        requestNumber.intValue += 1 // 版本号 +1，强制刷新
    }

    val records get() = dataList

    /**
     * Avoids a JVM signature clash with the generated pageSize setter.
     */
    @JvmName("changePageSize")
    fun setPageSize(size: Int) {
        pageSize = size
    }

    val items get() = dataList
    val trades get() = dataList
    val pageNumber get() = page
}
