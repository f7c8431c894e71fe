package com.app.market.market

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.app.ui.ui.compose.getBottomHigh

/**
 * @description 行情列表界面UI文件，抽取列表相关的可复用组件
 */
internal object MarketUIKt {
    /**
     * 列表吸顶头部内容（空实现）
     */
    @JvmField
    val emptyStickyHeader: @Composable LazyItemScope.(Int) -> Unit = {}

    /**
     * 列表底部间距组件
     */
    @JvmField
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        // 底部占位
        Spacer(
            Modifier.height(getBottomHigh())
        )
    }
}
