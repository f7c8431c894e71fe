// Stand-in: chart-library types imported under `chart.common` (the same classes as model.*), and
// the library's chart configuration holder.
package chart.common

typealias KChartTimeQuantum = model.KChartTimeQuantum
typealias GeometryUtil = model.GeometryUtil

class ChartConfig
