package com.app.watch

import com.app.watch.bean.StockBean

class ContentTypeProvider(
    private val items: List<StockBean>
) : (Int) -> Any? {
    // The item is only accessed; no content type is assigned.
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw here, even though the result is
        // always null.
        items[index]
        return null
    }
}
