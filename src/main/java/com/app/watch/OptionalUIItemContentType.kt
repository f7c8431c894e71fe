/*
 * Gives the content type for the item at an index by passing that item to the function.
 */
package com.app.watch

internal class OptionalUIItemContentType( private val contentType: (Any?) -> Any?,
                                          private val items: List<@JvmSuppressWildcards Any?>,
) {
    fun getContentTypeAt(index: Int): Any? {
        return contentType.invoke(
            items[index]
        )
    }
}
