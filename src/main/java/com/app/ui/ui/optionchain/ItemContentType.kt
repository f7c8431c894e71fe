/*
 * Gives a lazy list a content type per index, and every index yields null.
 */
package com.app.ui.ui.optionchain

class ItemContentType(
    private val items: List<*>,
) :  (Int) -> Any? {
    override fun invoke(p1: Int): Any? { return contentTypeAt(p1) }

    fun contentTypeAt(index: Int): Any? {
        // An index outside items throws before null is returned.
        val item = items[index]
        return null
    }
}
