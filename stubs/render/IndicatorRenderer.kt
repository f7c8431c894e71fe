// Stand-in for the K-line chart library's renderer interface (R8 package `render`; the same type is
// imported as `indicator.IndicatorRenderer`). ChartView calls it for every visible bar of a pane.
package render

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Typeface
import chart.data.ChartView

interface IndicatorRenderer {
    fun getMaxValue(point: Any): Float
    fun getMinValue(point: Any): Float
    /** Adds the bar at [x] to the series; [reset] starts new paths, [flush] draws them. */
    fun draw(point: Any, canvas: Canvas, view: ChartView, x: Float, reset: Boolean, flush: Boolean)
    fun drawBetween(prev: Any, curr: Any, prevX: Float, currX: Float, canvas: Canvas, view: ChartView, position: Int, isMain: Boolean, scale: Float)
    fun drawFill(view: ChartView, canvas: Canvas, path: Path, start: Float, stop: Float)
    /** The legend of bar [position] at ([x], [y]). */
    fun drawText(canvas: Canvas, view: ChartView, position: Int, x: Float, y: Float)
    fun drawExtra(view: ChartView, canvas: Canvas, x: Float, right: Float, lineWidth: Float)
    fun setTypeface(typeface: Typeface?)
}
