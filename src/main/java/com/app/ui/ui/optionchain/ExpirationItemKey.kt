/*
 * Maps an index to a key by applying key to the OptionExpirationBean at that position; invoke
 * simply delegates to getItemKey.
 */
package com.app.ui.ui.optionchain

import com.app.net.api.quote.OptionExpirationBean

class ExpirationItemKey(
    private val key:(Any?) -> Any?,
    private val items:List<OptionExpirationBean>,
): (Int) -> Any? {
    fun getItemKey(index: Int): Any? = items[index].let(key)
    override fun invoke(p1: Int): Any? {
        return getItemKey(p1)
    }
}
