/*
 * Posts a failure-styled top tip on "TopTipsBean", copying the socket message's title and body and
 * passing the given route through unchanged.
 */
package com.app.socket

import com.app.base.bean.OrderSocketBean
import com.app.base.bean.TopTipsBean
import com.app.base.bus.Bus

internal suspend fun postOrderSocketTip(bean: OrderSocketBean, aosRoute: String) {
    Bus.getBus("TopTipsBean").post(
        TopTipsBean(
            isSuccess = false,
            title = bean.title,
            content = bean.body,
            route = aosRoute
        )
    )
}
