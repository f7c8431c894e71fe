/*
 * Flattens one response with separate code, name, price, time and snap-chart fields for three
 * indices (hs, hscei, hstech) into a uniform list. Each index's fields share a prefix.
 * toStockIndexBeanList turns each group into one StockIndexBean. Callers can then show the three
 * indices the same way, told apart by position.
 */
package com.app.base.bean

data class StockIndexRawBean(
    val hsC: String,
    val hsN: String,
    val hsP: String,
    val hsSnapChart: SnapChart,
    val hsT: String,

    val hsceiC: String,
    val hsceiN: String,
    val hsceiP: String,
    val hsceiSnapChart: SnapChart,
    val hsceiT: String,

    val hstechC: String,
    val hstechN: String,
    val hstechP: String,
    val hstechSnapChart: SnapChart,
    val hstechT: String,
) {
    /**
     * Builds the list in the fixed order hs, hscei, hstech, with index 0, 1 and 2. For each entry,
     * minChartTicks keeps only the p value of every tick from that index's snap chart, in the
     * chart's order. An empty tick list gives an empty minChartTicks.
     */
    fun toStockIndexBeanList(): List<StockIndexBean> {

        val hs = StockIndexBean(
            index = 0,
            code = hsC,
            name = hsN,
            price = hsP,
            time = hsT,
            minChartTicks = hsSnapChart.minsChartTicks.map {
                it.p
            }.toList()
        )

        val hscei = StockIndexBean(
            index = 1,
            code = hsceiC,
            name = hsceiN,
            price = hsceiP,
            time = hsceiT,
            minChartTicks = hsceiSnapChart.minsChartTicks.map {
                it.p
            }.toList()
        )

        val hstech = StockIndexBean(
            index = 2,
            code = hstechC,
            name = hstechN,
            price = hstechP,
            time = hstechT,
            minChartTicks = hstechSnapChart.minsChartTicks.map {
                it.p
            }.toList()
        )

        return listOf(hs, hscei, hstech)
    }
}
