/*
 * Pairs a subscription type with an integer subscription count.
 */
package com.app.socket.bean

data class SubscribeNum(
    val subscribeNum: Int,
    val subscribeType: SubscribeType,
)
