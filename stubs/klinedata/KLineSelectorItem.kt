// Stand-in: the chart library's selected-bar info, imported under the package `klinedata`.
package klinedata

typealias KLineSelectorItem = kline.KLineSelectorItem
