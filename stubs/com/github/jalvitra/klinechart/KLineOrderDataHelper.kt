// Stand-in for the K-line chart library's order-mark helper (R8 member names kept as the callers
// use them): it asks its callbacks for a symbol's order entities, which the chart marks on bars.
package com.github.jalvitra.klinechart

import com.github.jalvitra.klinechart.entity.KLineOrderEntity
import java.util.TimeZone

class KLineOrderDataHelper(private var timeZone: TimeZone, private val callback: OrderDataCallback) {
    interface OrderDataCallback {
        fun a(symbol: String): List<KLineOrderEntity>?
        fun b(symbol: String): List<KLineOrderEntity>?
        fun c(symbol: String): List<KLineOrderEntity>?
        fun d(symbol: String): List<KLineOrderEntity>?
    }

    interface HistoryOrderCallback {
        fun a(symbol: String): List<KLineOrderEntity>?
    }

    private var historyCallback: HistoryOrderCallback? = null
    private var symbol: String = ""

    /** Sets the history-order source. */
    fun l(callback: HistoryOrderCallback) { historyCallback = callback }
    /** Sets the symbol. */
    fun m(symbol: String) { this.symbol = symbol }
    /** Sets the time zone. */
    fun n(timeZone: TimeZone) { this.timeZone = timeZone }

    /** All order entities of the current symbol. */
    fun orders(): List<KLineOrderEntity> =
        listOfNotNull(callback.a(symbol), callback.b(symbol), callback.c(symbol), callback.d(symbol), historyCallback?.a(symbol)).flatten()
}
