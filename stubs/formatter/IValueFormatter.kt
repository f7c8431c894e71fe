// Stand-in: the chart library's value formatter, imported under a second name.
package formatter

typealias IValueFormatter = ValueFormatter
