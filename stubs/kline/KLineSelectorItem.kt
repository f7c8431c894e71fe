// Stand-in for the K-line chart library's selected-bar info (also imported as entity.* and
// klinedata.*; kline.KLineEntity is the same class): the bar under the chart's cross-hair.
package kline

class KLineSelectorItem {
    var timeStamp: Long? = null
    var isLeft: Boolean? = null
    var sign: Int = 0
    var time: String? = null
    var high: String? = null
    var low: String? = null
    var open: String? = null
    var close: String? = null
    var lastPrice: String? = null
    var change: String? = null
    var changePct: String? = null
    var changeRate: String? = null
    var preClose: String? = null
    var dateText: String? = null
    var trend: Int? = null
    var eventTime: Long? = null
    var lastDayClose: String? = null
}

typealias KLineEntity = KLineSelectorItem
