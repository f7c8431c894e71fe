// Stand-in: the chart library's renderer interface (render.IndicatorRenderer), imported under
// `indicator` by Kotlin callers.
package indicator

typealias IndicatorRenderer = render.IndicatorRenderer
