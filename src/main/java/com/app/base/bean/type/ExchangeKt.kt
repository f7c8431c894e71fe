/*
 * Extension and top-level wrappers that pass string-to-Exchange lookup to Exchange.forType.
 */
package com.app.base.bean.type

fun String?.typeToExchange(): Exchange {
    return Exchange.forType(this)
}

@JvmName("typeToExchangeOf")
fun typeToExchange(type: String?): Exchange = Exchange.forType(type)
