/*
 * Adapts a per-item content-type lambda into an index-based lookup over a fixed list of index
 * rows.
 */
package com.app.market.market

import com.app.ui.base.IndexUI

class ItemContentTypeAt(private val contentType: (IndexUI) -> Any?, private val items: List<IndexUI>) : (Int) -> Any? {
    override fun invoke(index: Int): Any?  = contentTypeAt(index)
    fun contentTypeAt(index: Int): Any? = contentType(items[index])
}
