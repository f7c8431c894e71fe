// Stand-in: the chart library's indicator settings and line (model.IndicatorConfig, model.DataEntry),
// imported under `chartindicator`.
package chartindicator

typealias IndicatorConfig = model.IndicatorConfig
typealias IndicatorLine = model.DataEntry
