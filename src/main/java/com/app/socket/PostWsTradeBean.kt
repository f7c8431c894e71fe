/*
 * Forwards each WSTradeBean unchanged to the "WS_TRADE_BEAN" bus.
 */
package com.app.socket

import com.app.base.bean.WSTradeBean
import com.app.base.bus.Bus

/**
 * 发送 WebSocket 交易订单更新到 EventBus
 */
internal suspend fun postWsTradeBean(item: WSTradeBean) {
    Bus.getBus("WS_TRADE_BEAN").post(item)
}
