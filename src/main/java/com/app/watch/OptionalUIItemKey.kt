/*
 * Gives the key for the item at an index by passing that item to the function.
 */
package com.app.watch

internal class OptionalUIItemKey( private val key: (Any?) -> Any,
                                  private val items: List<@JvmSuppressWildcards Any?>,
) {
    fun getKeyAt(index: Int): Any {
        return key.invoke(
            items[index]
        )
    }
}
