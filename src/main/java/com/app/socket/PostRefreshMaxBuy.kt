/*
 * Posts only the socket message's title on the "refreshMaxBuy" channel.
 */
package com.app.socket

import com.app.base.bean.OrderSocketBean
import com.app.base.bus.Bus

internal suspend fun postRefreshMaxBuy(bean: OrderSocketBean) {
    Bus.getBus("refreshMaxBuy").post(bean.title)
}
