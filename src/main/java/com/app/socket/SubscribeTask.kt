/*
 * Subscribes the type on the socket registered under the first tag.
 */
package com.app.socket

import com.app.socket.bean.SubscribeType

suspend fun subscribeTask(subscribeType: SubscribeType) {
    SocketManage.socketMap[SocketManage.tags[0]]?.subscribe(subscribeType)
}
