package com.app.market.market.state

import androidx.compose.runtime.Stable
import com.app.base.bean.type.Exchange

// 行业板块事件
@Stable
data class IndustrySectorEventAction(
    val init: (exchange: Exchange, index: Int) -> Unit, // 初始化数据
    val setExchange: (exchangeIndex: Int) -> Unit, // 设置市场类型
    val setIndex: (index: Int) -> Unit, // 设置板块索引
    val refresh: () -> Unit, // 刷新
)
