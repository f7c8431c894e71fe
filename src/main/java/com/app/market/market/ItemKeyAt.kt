/*
 * Turns a per-item key lambda into an index-based key lookup over a fixed list.
 */
package com.app.market.market

import com.app.ui.base.IndexUI

class ItemKeyAt(private val key: (IndexUI) -> Any, private val items: List<IndexUI>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyAt(index)
    fun keyAt(index: Int): Any = key(items[index])
}
