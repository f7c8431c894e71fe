/*
 * Maps a list position to a content type: `items[i]` throws for an out-of-range position, and
 * otherwise the result is null.
 */
package com.app.chart.compose

import com.app.ui.base.IndexUIBean

internal class IndexItemContentType(
    private val items: List<IndexUIBean>
): Function1<Int, Any?> {
    fun contentType(i: Int): Any? {
        items[i]
        // these items carry no content type
        return null
    }
    override operator fun invoke(p1: Int) = contentType(p1)
}
