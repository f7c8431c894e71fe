/*
 * Exposes the order list response's modify, cancel and release flags through get-prefixed
 * top-level functions that return each flag unchanged.
 */
package com.app.trade.bean.order

import com.app.net.api.trade.response.TradeOrderListResponse

fun TradeOrderListResponse.getModifyable(): Boolean = modifyable

fun TradeOrderListResponse.getModifyableNotContainOrderType(): Boolean = modifyableNotContainOrderType

fun TradeOrderListResponse.getCancelable(): Boolean = cancelable

fun TradeOrderListResponse.getReleaseable(): Boolean = releaseable
