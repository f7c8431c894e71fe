// Stand-in for the K-line chart library's base chart view (chart.data.ChartView, the library's
// "BaseKChartView"): a plain android View that lays out a main pane (candles or a time line with
// its overlays), a volume pane and indicator sub-panes, scrolls and selects bars by touch, and
// drives the renderers of app/chart/drawing (render.IndicatorRenderer) pane by pane.
package chart.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import adapter.ChartAdapter
import android.database.DataSetObserver
import com.github.jalvitra.klinechart.utils.ColorConfig
import formatter.ValueFormatter
import model.DataEntry
import model.LineSeriesPath
import model.PanePoint
import render.IndicatorRenderer
import kotlin.math.max
import kotlin.math.min

open class ChartView(context: Context) : android.view.View(context) {

    fun interface OnTitleUpdateListener {
        fun onTitleUpdated(titleRects: Map<String, Rect>?, index: Int)
    }

    @JvmField protected var chartAdapter: ChartAdapter? = null
    private val observer = object : DataSetObserver() {
        override fun onChanged() { dataChanged() }
        override fun onInvalidated() { dataChanged() }
    }

    @JvmField protected var valueFormatter: ValueFormatter? = null
    @JvmField protected var bigValueFormatter: ValueFormatter? = null
    @JvmField protected var titleListener: OnTitleUpdateListener? = null

    // Layout
    @JvmField protected var topPadding = dp2px(8f)
    @JvmField protected var bottomPadding = dp2px(16f)
    @JvmField protected var subChartWeight = 0.2f
    @JvmField protected var mainNames: List<String> = listOf("MA")
    @JvmField protected var subNames: List<String> = listOf("VOL")
    @JvmField protected var timeLine = false
    /** 0 candles, 1 OHLC bars, 2 hollow candles, 3 line, 4 area. */
    @JvmField protected var chartStyle = 0
    @JvmField protected var refMap: Map<String, List<Int>> = emptyMap()

    // Scroll and selection, in bars
    @JvmField protected var barWidth = dp2px(7f)
    @JvmField protected var scrollBars = 0f
    @JvmField protected var selectedIndex = -1
    @JvmField protected var lastClickX = 0f
    @JvmField protected var lastClickY = 0f
    @JvmField protected var moveX = 0f
    @JvmField protected var moveY = 0f

    // The pane being drawn: its name, rectangle, value range and per-bar points
    private var paneName = ""
    private var paneRect = RectF()
    private var paneMin = 0f
    private var paneMax = 1f
    private var panePoints: List<PanePoint> = emptyList()
    private val seriesCache = HashMap<String, List<PanePoint>>()

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = dp2px(10f) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint().apply { color = Color.LTGRAY; strokeWidth = 1f }
    protected val renderers = HashMap<String, IndicatorRenderer>()

    val adapter: ChartAdapter
        get() = chartAdapter ?: KLineAdapter().also { setAdapter(it) }

    open fun setAdapter(adapter: ChartAdapter?) {
        chartAdapter?.unregisterDataSetObserver(observer)
        chartAdapter = adapter
        adapter?.registerDataSetObserver(observer)
        dataChanged()
    }

    protected open fun dataChanged() {
        seriesCache.clear()
        barsCache = null
        reportTitles()
        postInvalidate()
    }

    val itemCount: Int get() = chartAdapter?.getCount() ?: 0

    private var barsCache: List<KLineEntry>? = null

    /** The adapter's bars, read once per data change. */
    fun bars(): List<KLineEntry> = barsCache ?: (0 until itemCount).mapNotNull { chartAdapter?.getItem(it) as? KLineEntry }.also { barsCache = it }

    // ---- helpers the renderers call ----
    fun dp2px(dp: Float): Float = dp * resources.displayMetrics.density
    fun dpToPx(dp: Float): Float = dp2px(dp)
    fun G(dp: Float): Float = dp2px(dp)
    fun getChartWidth(): Int = width
    fun getTopMaOrBullSpaceValue(): Float = dp2px(6f)
    fun getLineHeight(paint: Paint): Float = paint.fontMetrics.let { it.descent - it.ascent }
    fun getItem(position: Int): Any? = panePoints.getOrNull(position)
    fun getEntry(position: Int): Any? = getItem(position)
    fun getYPosition(name: String?, value: Float): Float =
        if (paneMax == paneMin) paneRect.centerY()
        else paneRect.bottom - (value - paneMin) / (paneMax - paneMin) * paneRect.height()
    fun getValueY(name: String?, value: Float): Float = getYPosition(name, value)
    fun formatValue(value: Float): String = valueFormatter?.formatFloat(value) ?: String.format("%.2f", value)
    fun drawIndicatorName(canvas: Canvas, name: String?) {}

    fun drawPath(canvas: Canvas, series: LineSeriesPath) {
        linePaint.color = series.colorInt
        linePaint.strokeWidth = dp2px(series.strokeWidth)
        canvas.drawPath(series.path, linePaint)
    }
    fun drawLinePath(canvas: Canvas, series: LineSeriesPath) = drawPath(canvas, series)
    fun flushPaths(canvas: Canvas, key: String?) {}
    fun flushLinePaths(canvas: Canvas, key: String?) {}
    fun getLastClickX(): Float = lastClickX
    fun getLastClickY(): Float = lastClickY
    fun getMoveX(): Float = moveX
    fun getMoveY(): Float = moveY

    // ---- geometry ----
    private fun visibleCount(): Int = max(1, (width / barWidth).toInt())
    protected fun visibleRange(): IntRange {
        val n = bars().size
        if (n == 0) return IntRange.EMPTY
        val end = (n - 1 - scrollBars.toInt()).coerceIn(0, n - 1)
        val start = max(0, end - visibleCount() + 1)
        return start..end
    }
    protected fun xOf(index: Int, range: IntRange): Float = (index - range.first + 0.5f) * barWidth
    protected fun indexAt(x: Float): Int {
        val r = visibleRange()
        if (r.isEmpty()) return -1
        return (r.first + (x / barWidth).toInt()).coerceIn(r.first, r.last)
    }

    /** The series of [name] as one point per bar, computed once per data change. */
    protected fun pointsOf(name: String): List<PanePoint> = seriesCache.getOrPut(name) {
        val bars = bars()
        val series = ChartDataHelper.series(name, bars)
        bars.indices.map { i -> PanePoint(series.map { it[i] }, bars[i].getLabel() ?: "") }
    }

    protected open fun rendererFor(name: String): IndicatorRenderer? = renderers[name]

    /** The main pane's height and each sub-pane's height, for the view's size and sub-panes. */
    private fun paneHeights(): Pair<Float, Float> {
        val total = height - topPadding - bottomPadding
        val subH = total * subChartWeight
        return max(total - subH * subNames.size, total * 0.3f) to subH
    }

    /** A sub-pane's title strip: room for the app's 14sp title. */
    private fun titleHeight(): Float = dp2px(20f)

    /**
     * Hands the title listener the strip at the top of each sub-pane, where the app draws the
     * pane's title, with the bar shown. Called on each draw and whenever the panes, the data or
     * the selection change.
     */
    protected fun reportTitles() {
        val (mainH, subH) = paneHeights()
        val titles = LinkedHashMap<String, Rect>()
        subNames.forEachIndexed { i, name ->
            val top = topPadding + mainH + subH * i
            titles[name] = Rect(0, top.toInt(), width, (top + titleHeight()).toInt())
        }
        val range = visibleRange()
        titleListener?.onTitleUpdated(titles, if (selectedIndex in range) selectedIndex else range.last)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reportTitles()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val range = visibleRange()
        val (mainH, subH) = paneHeights()
        val mainRect = RectF(0f, topPadding, width.toFloat(), topPadding + mainH)
        canvas.drawLine(0f, mainRect.bottom, width.toFloat(), mainRect.bottom, gridPaint)
        if (!range.isEmpty()) drawMain(canvas, mainRect, range)
        var top = mainRect.bottom
        for (name in subNames) {
            val rect = RectF(0f, top + titleHeight(), width.toFloat(), top + subH)
            if (!range.isEmpty()) drawPane(canvas, name, rect, range)
            top += subH
            canvas.drawLine(0f, top, width.toFloat(), top, gridPaint)
        }
        if (!range.isEmpty()) drawTimeAxis(canvas, range, top)
        reportTitles()
        if (selectedIndex in range) {
            val x = xOf(selectedIndex, range)
            canvas.drawLine(x, topPadding, x, top, gridPaint)
        }
    }

    private fun drawTimeAxis(canvas: Canvas, range: IntRange, y: Float) {
        textPaint.color = Color.GRAY
        val fmt = (this as? KLineChartView)?.interval
        for (i in listOf(range.first, (range.first + range.last) / 2, range.last)) {
            val label = chartAdapter?.formatTime(i, fmt) ?: continue
            val x = xOf(i, range) - textPaint.measureText(label) / 2
            canvas.drawText(label, x.coerceIn(0f, max(0f, width - textPaint.measureText(label))), y + dp2px(12f), textPaint)
        }
    }

    protected open fun drawMain(canvas: Canvas, rect: RectF, range: IntRange) {
        val bars = bars()
        var lo = Float.POSITIVE_INFINITY
        var hi = Float.NEGATIVE_INFINITY
        for (i in range) { lo = min(lo, bars[i].getLow()); hi = max(hi, bars[i].getHigh()) }
        val overlays = if (timeLine) emptyList() else mainNames
        for (name in overlays) for (i in range) for (e in pointsOf(name)[i].getEntries()) if (!e.isEmptyValue) {
            lo = min(lo, e.value.toFloat()); hi = max(hi, e.value.toFloat())
        }
        paneName = "MAIN"; paneRect = RectF(rect.left, rect.top + dp2px(14f), rect.right, rect.bottom); paneMin = lo; paneMax = hi
        val cfg = ColorConfig.getInstance()
        if (timeLine || chartStyle == 3 || chartStyle == 4) {
            val path = Path()
            for (i in range) {
                val x = xOf(i, range); val y = getYPosition(null, bars[i].getClose())
                if (i == range.first) path.moveTo(x, y) else path.lineTo(x, y)
            }
            if (!timeLine && chartStyle == 4) {
                val area = Path(path)
                area.lineTo(xOf(range.last, range), paneRect.bottom)
                area.lineTo(xOf(range.first, range), paneRect.bottom)
                area.close()
                fillPaint.color = (cfg.getAccentBlue() and 0x00FFFFFF) or 0x33000000
                canvas.drawPath(area, fillPaint)
            }
            linePaint.color = cfg.getAccentBlue(); linePaint.strokeWidth = dp2px(1f)
            canvas.drawPath(path, linePaint)
            if (!timeLine) for (name in overlays) drawSeries(canvas, name, range, drawLegend = true, legendY = rect.top + dp2px(10f))
        } else {
            val half = barWidth * 0.35f
            for (i in range) {
                val b = bars[i]
                val x = xOf(i, range)
                val rise = b.getClose() >= b.getOpen()
                fillPaint.color = if (rise) cfg.getRiseColor() else cfg.getFallColor()
                canvas.drawLine(x, getYPosition(null, b.getHigh()), x, getYPosition(null, b.getLow()), fillPaint)
                if (chartStyle == 1) {
                    canvas.drawLine(x - half, getYPosition(null, b.getOpen()), x, getYPosition(null, b.getOpen()), fillPaint)
                    canvas.drawLine(x, getYPosition(null, b.getClose()), x + half, getYPosition(null, b.getClose()), fillPaint)
                    continue
                }
                val top = getYPosition(null, max(b.getOpen(), b.getClose()))
                val bottom = max(top + 1f, getYPosition(null, min(b.getOpen(), b.getClose())))
                fillPaint.style = if (chartStyle == 2 && rise) Paint.Style.STROKE else Paint.Style.FILL
                canvas.drawRect(x - half, top, x + half, bottom, fillPaint)
                fillPaint.style = Paint.Style.FILL
            }
            for (name in overlays) drawSeries(canvas, name, range, drawLegend = true, legendY = rect.top + dp2px(10f))
        }
        textPaint.color = cfg.getBlackAlt2() // the app sets it to its secondary text colour, for light and night
        canvas.drawText(formatValue(hi), 0f, paneRect.top + textPaint.textSize, textPaint)
        canvas.drawText(formatValue(lo), 0f, paneRect.bottom - dp2px(2f), textPaint)
    }

    /** Draws the lines of indicator [name] into the current pane with a simple legend. */
    private fun drawSeries(canvas: Canvas, name: String, range: IntRange, drawLegend: Boolean, legendY: Float) {
        val points = pointsOf(name)
        val count = points.firstOrNull()?.getEntries()?.size ?: 0
        val shown = if (selectedIndex in range) selectedIndex else range.last
        var legendX = dp2px(4f)
        for (s in 0 until count) {
            val path = Path(); var started = false
            var proto: DataEntry? = null
            for (i in range) {
                val e = points[i].getEntries()[s]; proto = e
                if (e.isEmptyValue || !e.isVisible) { started = false; continue }
                val x = xOf(i, range); val y = getYPosition(name, e.value.toFloat())
                if (!started) { path.moveTo(x, y); started = true } else path.lineTo(x, y)
            }
            val color = try { Color.parseColor(proto?.color) } catch (e: Exception) { Color.GRAY }
            linePaint.color = color; linePaint.strokeWidth = dp2px(1f)
            canvas.drawPath(path, linePaint)
            if (drawLegend) {
                val e = points[shown].getEntries()[s]
                val text = e.name + ":" + if (e.isEmptyValue) "--" else formatValue(e.value.toFloat())
                textPaint.color = color
                canvas.drawText(text, legendX, legendY, textPaint)
                legendX += textPaint.measureText(text) + getTopMaOrBullSpaceValue()
            }
        }
    }

    protected open fun drawPane(canvas: Canvas, name: String, rect: RectF, range: IntRange) {
        val points = pointsOf(name)
        if (points.isEmpty()) return
        val renderer = rendererFor(name)
        var lo = Float.POSITIVE_INFINITY
        var hi = Float.NEGATIVE_INFINITY
        for (i in range) for (e in points[i].getEntries()) if (!e.isEmptyValue) {
            lo = min(lo, e.value.toFloat()); hi = max(hi, e.value.toFloat())
        }
        val bars = bars()
        if (name == "VOL") for (i in range) hi = max(hi, bars[i].getVolume())
        if (name == "VOL" || name == "MACD") lo = min(lo, 0f)
        if (lo > hi) { lo = 0f; hi = 1f }
        paneName = name; paneRect = rect; paneMin = lo; paneMax = hi; panePoints = points
        refMap[name]?.forEach { v ->
            val y = getYPosition(name, v.toFloat())
            if (y in rect.top..rect.bottom) canvas.drawLine(rect.left, y, rect.right, y, gridPaint)
        }
        val cfg = ColorConfig.getInstance()
        if (name == "VOL") {
            val half = barWidth * 0.35f
            for (i in range) {
                val b = bars[i]
                fillPaint.color = if (b.getClose() >= b.getOpen()) cfg.getRiseColor() else cfg.getFallColor()
                canvas.drawRect(xOf(i, range) - half, getYPosition(name, b.getVolume()), xOf(i, range) + half, getYPosition(name, 0f), fillPaint)
            }
        }
        // With a title listener the app draws each sub-pane's title in its strip, so the pane
        // draws no legend of its own there.
        val legend = titleListener == null
        if (renderer == null) {
            drawSeries(canvas, name, range, drawLegend = legend, legendY = rect.top - dp2px(3f))
            return
        }
        for (i in range) {
            val x = xOf(i, range)
            renderer.draw(points[i], canvas, this, x, i == range.first, i == range.last)
            if (i > range.first) renderer.drawBetween(points[i - 1], points[i], xOf(i - 1, range), x, canvas, this, i, false, 1f)
        }
        val shown = if (selectedIndex in range) selectedIndex else range.last
        if (legend) renderer.drawText(canvas, this, shown, dp2px(4f), rect.top - dp2px(3f))
    }

    // ---- touch: drag scrolls, a long press or tap selects ----
    private var downX = 0f
    private var downScroll = 0f
    private var dragging = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x; downScroll = scrollBars; dragging = false
                lastClickX = event.x; lastClickY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                moveX = event.x; moveY = event.y
                val dx = event.x - downX
                if (selectedIndex >= 0) { select(indexAt(event.x)); return true }
                if (kotlin.math.abs(dx) > dp2px(4f)) dragging = true
                if (dragging) {
                    val maxScroll = max(0, itemCount - visibleCount()).toFloat()
                    scrollBars = (downScroll + dx / barWidth).coerceIn(0f, maxScroll)
                    if (scrollBars >= maxScroll && maxScroll > 0) onScrolledToStart()
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    if (selectedIndex >= 0) clearSelection() else select(indexAt(event.x))
                }
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }

    protected open fun onScrolledToStart() {}
    protected open fun select(index: Int) { selectedIndex = index; reportTitles(); invalidate() }
    protected open fun clearSelection() { selectedIndex = -1; reportTitles(); invalidate() }
}
