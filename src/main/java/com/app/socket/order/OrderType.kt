package com.app.socket.order

object OrderType {
    /**
     * 标题是否为报单推送 PUSH_ORD 或成交推送 PUSH_TRD
     */
    fun isOrderPush(title:String):Boolean{
        // Substring match, so any title containing either marker counts, including longer titles.
        return title.contains("PUSH_ORD")||title.contains("PUSH_TRD")
    }
}
