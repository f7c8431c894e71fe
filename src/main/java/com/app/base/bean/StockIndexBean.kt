/*
 * Carries one index quote with a code, name, price, time and chart points, plus a label picked by
 * type.
 */
package com.app.base.bean

class StockIndexBean(
    val type: Int,
    val c: String,
    val n: String,
    val p: String,
    val t: String,
    val chart: List<Float>
) {
    val name
        get() = when (type) {
            0 -> "恒生指数"
            1 -> "国企指数"
            2 -> "恒生科技指数"
            else -> ""
        }

    companion object {
        /**
         * Maps arguments by position: name goes to n and minChartTicks to chart.
         */
        operator fun invoke(index: Int, code: String, name: String, price: String, time: String, minChartTicks: List<Float>) =
            StockIndexBean(index, code, name, price, time, minChartTicks)
    }
}
