/*
 * Gives the four order-push beans (cancellation, fill summary, reject and modify reject)
 * lower-camel read-only extension properties. Each one returns the matching capitalised field as
 * is on every read, with no conversion or copy, and is visible only inside this module.
 */
package com.app.socket

import com.app.base.bean.OrderFillSummary
import com.app.base.bean.OrderInfoCancle
import com.app.base.bean.OrderModifyRejectBean
import com.app.base.bean.OrderRejectBean

// The push payloads keep the server's capitalised keys; the tip builders read them by these names.

internal val OrderInfoCancle.orderNo get() = OrderNo
internal val OrderInfoCancle.side get() = Side
internal val OrderInfoCancle.symbol get() = Symbol
internal val OrderInfoCancle.exchange get() = Exchange
internal val OrderInfoCancle.price get() = Price
internal val OrderInfoCancle.oldOrderQty get() = OldOrderQty
internal val OrderInfoCancle.comment get() = Comment

/**
 * The fill summary has no order price or order quantity here; it exposes the filled and remaining
 * quantities and the executed price instead.
 */
internal val OrderFillSummary.orderNo get() = OrderNo
internal val OrderFillSummary.side get() = Side
internal val OrderFillSummary.symbol get() = Symbol
internal val OrderFillSummary.exchange get() = Exchange
internal val OrderFillSummary.fillQty get() = FillQty
internal val OrderFillSummary.leavesQty get() = LeavesQty
internal val OrderFillSummary.executedPrice get() = ExecutedPrice

internal val OrderRejectBean.orderNo get() = OrderNo
internal val OrderRejectBean.side get() = Side
internal val OrderRejectBean.symbol get() = Symbol
internal val OrderRejectBean.exchange get() = Exchange
internal val OrderRejectBean.price get() = Price
internal val OrderRejectBean.orderQty get() = OrderQty
/**
 * Rejects carry rejectReason, while cancellations and modify rejects expose comment in that place.
 */
internal val OrderRejectBean.rejectReason get() = RejectReason

internal val OrderModifyRejectBean.orderNo get() = OrderNo
internal val OrderModifyRejectBean.side get() = Side
internal val OrderModifyRejectBean.symbol get() = Symbol
internal val OrderModifyRejectBean.exchange get() = Exchange
internal val OrderModifyRejectBean.price get() = Price
internal val OrderModifyRejectBean.orderQty get() = OrderQty
internal val OrderModifyRejectBean.comment get() = Comment
