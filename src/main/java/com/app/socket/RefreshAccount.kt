/*
 * Parses the message body as JSON into a trade account balance response and posts it on
 * "refreshAccount"; when Gson returns null, nothing is posted.
 */
package com.app.socket

import com.app.base.bean.OrderSocketBean
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bus.Bus
import com.google.gson.Gson

internal suspend fun refreshAccount(bean: OrderSocketBean) {
    val body = bean.body
    val handleBean = Gson().fromJson(body, TradeAccountBalanceResponse::class.java)
    handleBean?.let {
        Bus.getBus("refreshAccount").post(it)
    }
}
