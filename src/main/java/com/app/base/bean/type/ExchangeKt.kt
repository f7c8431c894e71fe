package com.app.base.bean.type

/**
 * Null or unknown strings give HK, as in Exchange.forType.
 */
fun String?.typeToExchange(): Exchange {
    return Exchange.forType(this)
}
