/*
 * Acts as an (Int) -> Any? that maps an index to a content type by applying contentType to the
 * OptionExpirationBean at that index.
 */
package com.app.ui.ui.optionchain

import com.app.net.api.quote.OptionExpirationBean

class ExpirationContentType(
    private val contentType: (Any?) -> Any?,
    private val items:List<OptionExpirationBean>
) : (Int) -> Any?{
    fun getContentType(index: Int): Any? = items[index].let(contentType)
    override fun invoke(p1: Int): Any? {
        return getContentType(p1)
    }
}
