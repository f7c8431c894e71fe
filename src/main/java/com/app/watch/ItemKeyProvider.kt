/*
 * Supplies each index's lazy-list key by applying the key function to that item.
 */
package com.app.watch

import com.app.watch.bean.StockBean

class ItemKeyProvider(
    private val key: (index: Int, item: StockBean) -> Any,
    private val items: List<StockBean>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
