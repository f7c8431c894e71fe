/*
 * Posts only the socket message's title on the "refreshAsset" channel.
 */
package com.app.socket

import com.app.base.bean.OrderSocketBean
import com.app.base.bus.Bus

internal suspend fun postRefreshAsset(bean: OrderSocketBean) {
    Bus.getBus("refreshAsset").post(bean.title)
}
