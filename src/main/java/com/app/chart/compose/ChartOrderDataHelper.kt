/*
 * Wraps the chart library's order helper, built with the given time zone, and answers its
 * history-order callback from a list set by the caller, filtered by symbol. The other order-data
 * callbacks always return null.
 */
package com.app.chart.compose

import com.github.jalvitra.klinechart.KLineOrderDataHelper
import com.github.jalvitra.klinechart.entity.KLineOrderEntity
import java.util.ArrayList
import java.util.TimeZone

class ChartOrderDataHelper(timeZone: TimeZone) {

    private val kLineOrderDataHelper = KLineOrderDataHelper(
        timeZone,
        object : KLineOrderDataHelper.OrderDataCallback {
            override fun a(symbol: String): List<KLineOrderEntity>? {
                return null
            }

            override fun b(symbol: String): List<KLineOrderEntity>? {
                return null
            }

            override fun c(symbol: String): List<KLineOrderEntity>? {
                return null
            }

            override fun d(symbol: String): List<KLineOrderEntity>? {
                return null
            }
        })

    /**
     * Null until setHistoryOrderList is called; the caller's list is held by reference.
     */
    private var historyOrderList: List<KLineOrderEntity>? = null

    fun getKLineOrderDataHelper(): KLineOrderDataHelper {
        return kLineOrderDataHelper
    }

    init{
        kLineOrderDataHelper.l(object : KLineOrderDataHelper.HistoryOrderCallback {
            override fun a(symbol: String): List<KLineOrderEntity>? {
                // With no list set the callback returns null; otherwise it returns a new list of
                // entries whose m() equals the symbol, e.g. three entries with one match give a
                // one-item list.
                return historyOrderList?.let {
                    val temp = ArrayList<KLineOrderEntity>()
                    it.forEach {entity->
                        if (entity.m() == symbol) {
                            temp.add(entity)
                        }
                    }
                    // let is inline, so this returns from the callback itself.
                    return temp
                }
            }
        })
    }

    fun setHistoryOrderList(historyOrderList: List<KLineOrderEntity>?) {
        this.historyOrderList = historyOrderList
    }

    fun setSymbol(symbol: String) {
        kLineOrderDataHelper.m(symbol)
    }
    fun setTimeZone(timeZone: TimeZone) {
        kLineOrderDataHelper.n(timeZone)
    }

}
