/*
 * Posts only the bean's title on the "refreshOrder" bus.
 */
package com.app.socket

import com.app.base.bean.OrderSocketBean
import com.app.base.bus.Bus

/**
 * 发送订单刷新事件
 */
internal suspend fun postRefreshOrder(bean: OrderSocketBean) {
    Bus.getBus("refreshOrder").post(bean.title)
}
