/*
 * Adds read-only order capability checks to TradeOrderListResponse, mostly by combining server Y
 * flags with the permissions of OrdersStatus. A limit-order check maps order-type codes per
 * exchange, and modifyable requires both that check and modifyableNotContainOrderType.
 */
@file:JvmName("OrdersFilterKt")

package com.app.trade.bean.order

import com.app.base.bean.type.Exchange
import com.app.net.api.trade.response.TradeOrderListResponse

//是否限价单
fun TradeOrderListResponse.isLimitOrder(): Boolean =
    when (Exchange.forType(this.exchangeType() )) {
        // HK limit orders are the type codes LL, SL and EL. US limit orders are PL and SLO, and
        // every other exchange returns false.
        Exchange.HK -> orderType() == "LL" || orderType() == "SL" || orderType() == "EL"
        Exchange.US -> orderType() == "PL" || orderType() == "SLO"
        else -> false
    }

//可修改且为限价单的订单
val TradeOrderListResponse.modifyable : Boolean
    get() = modifyableNotContainOrderType && isLimitOrder()

/**
 * Both parts are required: the server flag must be "Y" and the order status must allow a modify
 * request.
 */
val TradeOrderListResponse.modifyableNotContainOrderType: Boolean
    get() = modifyFlag() == "Y" && OrdersStatus.fromId(statusId()).canRequestToModify()

//可取消的订单
val TradeOrderListResponse.cancelable : Boolean
    get() = if (
        this.conditionOrderFlag() == "Y" ||
        this.triggerOrderFlag() == "Y") {
        // For a condition or trigger order only the server flag counts, and the status is ignored.
        this.cancelFlag() == "Y"
    } else {
        // A plain order is checked only by its status, and cancelFlag is not consulted.
        OrdersStatus.fromId(statusId()).canRequestToCancel()
    }

/**
 * Stricter than cancelable for every order type, because it always requires both the flag and the
 * status.
 */
val TradeOrderListResponse.cancelableV2: Boolean
    get() = this.cancelFlag() == "Y" && OrdersStatus.fromId(statusId()).canRequestToCancel()

//状态可释放的订单
val TradeOrderListResponse.releaseable :Boolean
    get() = OrdersStatus.fromId(statusId()).canRequestToRelease()

//状态可隐藏且尚未隐藏的订单
val TradeOrderListResponse.hiddenable : Boolean
    get() = OrdersStatus.fromId(statusId()).canHidden() && !isHidden()
