// Stand-in: the chart library's selected-bar info, imported under the package `entity`.
package entity

typealias KLineSelectorItem = kline.KLineSelectorItem
