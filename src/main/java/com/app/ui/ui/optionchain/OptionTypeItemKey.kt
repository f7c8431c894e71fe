/*
 * Maps an index to a key by applying key to the OptionType at that position; invoke simply
 * delegates to getItemKey.
 */
package com.app.ui.ui.optionchain

import com.app.ui.ui.optionchain.bean.OptionType

class OptionTypeItemKey(
    private val key:(Any?) -> Any?,
    private val items: List<OptionType>
) : (Int) -> Any? {
    fun getItemKey(index: Int): Any? = items[index].let(key)
    override fun invoke(p1: Int): Any? {
        return getItemKey(p1)
    }
}
