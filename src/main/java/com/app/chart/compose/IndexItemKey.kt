/*
 * Builds a position's key by calling the supplied key function with that position and the item at
 * it.
 */
package com.app.chart.compose

import com.app.ui.base.IndexUIBean

internal class IndexItemKey(
    private val key: Function2<Int, IndexUIBean, Any>,
    private val items: List<IndexUIBean>
) : Function1<Int, Any> {
    fun itemKey(i: Int) = key(i,items[i])
    override operator fun invoke(p1: Int) = itemKey(p1)
}
