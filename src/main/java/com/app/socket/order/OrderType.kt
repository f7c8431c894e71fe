/*
 * Holds the string constants that label push-socket frame action types, plus a helper that picks
 * out order and trade pushes by their title.
 */
package com.app.socket.order

object OrderType {
    /** actionType values of push-socket frames, as dispatchPush routes them. */
    const val ORDER_FILL = "ORDER_FILL"
    const val ORDER_CANCEL = "ORDER_CANCEL"
    const val ORDER_CANCEL_FAIL = "ORDER_CANCEL_FAIL"
    const val ORDER_REJECT = "ORDER_REJECT"
    const val ORDER_MODIFY_REJECT = "ORDER_MODIFY_REJECT"
    const val ORDER_TIP = "ORDER_TIP"
    const val LEVEL_REFRESH = "LEVEL_REFRESH"
    const val LEVEL_CHANGE = "LEVEL_CHANGE"
    const val IP_CHANGE = "IP_CHANGE"
    const val IP_CHANGE_DOWNGRADE = "IP_CHANGE_DOWNGRADE"

    /**
     * 标题是否为报单推送 PUSH_ORD 或成交推送 PUSH_TRD
     */
    fun isOrderPush(title:String):Boolean{
        // This is a case-sensitive substring match, so "X_PUSH_TRD_1" counts but "push_ord" does
        // not, and an empty title returns false.
        return title.contains("PUSH_ORD")||title.contains("PUSH_TRD")
    }
}
