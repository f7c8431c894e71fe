/*
 * A function object that ignores its argument and always returns null.
 */
package com.app.market.market

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
