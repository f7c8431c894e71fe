/*
 * Turns an (index, item) key function into a key lookup by index alone.
 */
package com.app.ui.ui.optionchain

class ItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>,
) :  (Int) -> Any{
    override fun invoke(p1: Int): Any { return itemKey(p1) }

    /**
     * The index must be within items.
     */
    fun itemKey(index: Int): Any { return key(index, items[index]) }
}
