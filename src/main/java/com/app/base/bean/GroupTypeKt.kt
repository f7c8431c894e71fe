/*
 * Maps GroupType to Exchange: ALL gives null, USOption maps to US, and the others are looked up by
 * type.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange

fun GroupType.toExchange(): Exchange? {
    return when (this) {
        GroupType.ALL -> null
        GroupType.USOption -> Exchange.US
        else -> Exchange.forType(type)
    }
}
