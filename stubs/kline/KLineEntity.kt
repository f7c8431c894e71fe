// Stand-in: the chart library's selected-bar info under its other name kline.KLineEntity.
package kline

typealias KLineEntity = KLineSelectorItem
