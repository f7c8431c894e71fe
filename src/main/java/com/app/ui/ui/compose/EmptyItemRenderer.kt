package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 空项渲染器
 * 负责渲染表示空状态的项
 */
class EmptyItemRenderer(
    private val stateEmptyLayout: @Composable () -> Unit,
) {

    /**
     * 渲染空项
     * @param item 项作用域
     */
    @Composable
    fun renderEmptyItem(
        item: LazyItemScope,
    ) {
        //empty Item
        stateEmptyLayout()
    }
}
