/*
 * Handles one frame from the order socket. The order-list refresh is decided from the title alone
 * and runs before any per-type handling. The when block then routes by actionType to tips, asset
 * and max-buy refreshes, account and position refreshes, or level and IP handlers. An actionType
 * that no branch matches gets nothing beyond that first refresh. A new Gson instance is made for
 * each frame, and each typed tip parses content into its own bean class.
 */
package com.app.socket

import com.app.base.bean.OrderFillSummary
import com.app.base.bean.OrderInfoCancle
import com.app.base.bean.OrderModifyRejectBean
import com.app.base.bean.OrderRejectBean
import com.app.base.bean.OrderSocketBean
import com.app.socket.bean.SubscribeType
import com.app.socket.order.OrderType
import com.google.gson.Gson

/**
 * Routes one push-socket frame by its actionType. Order pushes (title marked PUSH_ORD/PUSH_TRD)
 * also refresh the order list; the typed tips read their payload from content.
 */
internal suspend fun dispatchPush(bean: OrderSocketBean) {
    val gson = Gson()
    // This refresh does not depend on actionType, so an order push with an unmatched type still
    // refreshes the order list.
    if (OrderType.isOrderPush(bean.title)) postRefreshOrder(bean)
    when (bean.actionType) {
        OrderType.ORDER_FILL -> {
            // A fill shows the partial-fill tip, then refreshes assets and max buy, in that order.
            postPartialFillTips(gson.fromJson(bean.content, OrderFillSummary::class.java))
            postRefreshAsset(bean)
            postRefreshMaxBuy(bean)
        }
        // A cancel refreshes max buy but not assets, unlike a fill.
        OrderType.ORDER_CANCEL -> {
            postCancelTips(gson.fromJson(bean.content, OrderInfoCancle::class.java))
            postRefreshMaxBuy(bean)
        }
        OrderType.ORDER_CANCEL_FAIL -> postCancelFailTips(gson.fromJson(bean.content, OrderInfoCancle::class.java))
        OrderType.ORDER_REJECT -> postOrderRejectTip(gson.fromJson(bean.content, OrderRejectBean::class.java))
        OrderType.ORDER_MODIFY_REJECT -> postModifyRejectTip(gson.fromJson(bean.content, OrderModifyRejectBean::class.java))
        // An order tip receives the frame itself together with extras.data, not a parsed content
        // bean.
        OrderType.ORDER_TIP -> postOrderSocketTip(bean, bean.extras.data)
        SubscribeType.Position.ASSET_TOPIC -> postRefreshAsset(bean)
        SubscribeType.Position.MAX_BUY_TOPIC -> postRefreshMaxBuy(bean)
        SubscribeType.Position.ACCOUNT_TOPIC -> refreshAccount(bean)
        SubscribeType.Position.POSITION_TOPIC -> refreshPosition(bean)
        // The level and IP branches take no data from the frame.
        OrderType.LEVEL_REFRESH -> refreshLevel()
        OrderType.LEVEL_CHANGE -> postLevelChangeTip()
        OrderType.IP_CHANGE -> refreshLevelAndNotify()
        OrderType.IP_CHANGE_DOWNGRADE -> postIpChangeDowngradeTip()
    }
}
