package com.app.trade.quotation.state

import androidx.compose.runtime.Stable

/**
 * 逐笔/成交明细状态聚合类
 *
 * 该数据类用于聚合逐笔/成交明细页面的状态：
 * - 持有逐笔/成交明细页面独有的UI核心状态 [UiState]
 * - 持有为此页面定制的事件动作集合 [eventAction]
 */
@Stable
data class TransactionDetailState(
    // 页面独有的UI状态
    val uiState: UiState = UiState(),
    // 页面独有的事件动作集合，内部包含了所有逐笔页面需要触发的事件回调
    val eventAction: TransactionDetailEventAction? = null
)
