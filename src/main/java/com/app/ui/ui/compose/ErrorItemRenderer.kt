package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 错误项渲染器
 * 负责渲染表示错误状态的项
 */
class ErrorItemRenderer(
    private val stateErrorLayout: @Composable () -> Unit,
) {

    /**
     * 渲染错误项
     * @param item 项作用域
     */
    @Composable
    fun renderErrorItem(
        item: LazyItemScope,
    ) {
        //error Item
        stateErrorLayout()
    }
}
