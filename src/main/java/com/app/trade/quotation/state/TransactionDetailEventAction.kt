package com.app.trade.quotation.state

import androidx.compose.runtime.Stable

import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.ITrade

/**
 * 逐笔/成交明细的事件动作集合
 *
 * 用于封装只在逐笔/成交明细页面需要触发的事件回调
 */
@Stable
data class TransactionDetailEventAction(
    /** 获取逐笔成交明细数据 */
    val getTradeData: () -> Unit,
    /** 更新逐笔成交明细数据 */
    val upDateTrade: (ts: ITrade) -> Unit,
    /** 更新数据*/
    val update: () -> Unit,
    /** 交易时段 */
    val chooseTradingSession: (TradingSessionType) -> Unit,
    /** 显示交易时段 */
    val showTradingSession: (Boolean) -> Unit,
    /** 获取统计数据 */
    val getStatistics: () -> Unit
)
