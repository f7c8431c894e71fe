/*
 * Parses the body through BalanceDetailTypeToken's type into a balance detail response and posts
 * it on "refreshPosition" unless the result is null.
 */
package com.app.socket

import com.app.base.bean.OrderSocketBean
import com.app.base.bus.Bus
import com.app.net.api.trade.response.BalanceDetailResponse
import com.google.gson.Gson

internal suspend fun refreshPosition(bean: OrderSocketBean) {
    val position = Gson().fromJson<BalanceDetailResponse>(bean.body, BalanceDetailTypeToken().type)
    position?.let {
        Bus.getBus("refreshPosition").post(it)
    }
}
