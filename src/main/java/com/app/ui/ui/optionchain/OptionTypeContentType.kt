/*
 * Acts as an (Int) -> Any? that maps an index to a content type by applying contentType to the
 * OptionType at that index.
 */
package com.app.ui.ui.optionchain

import com.app.ui.ui.optionchain.bean.OptionType

class OptionTypeContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<OptionType>
) : (Int) -> Any? {
    fun getContentType(index: Int): Any? = items[index].let(contentType)
    override fun invoke(p1: Int): Any? {
        return getContentType(p1)
    }
}
