// Stand-in for the K-line chart library's order mark: a symbol's order at a time (side 1 buy,
// 3 sell). m() is the R8 name of the symbol getter the callers use.
package com.github.jalvitra.klinechart.entity

class KLineOrderEntity(val symbol: String, val count: Int, val orderSide: Int, val time: Long) {
    fun m(): String = symbol
}
