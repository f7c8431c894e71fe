// Stand-in for the K-line chart library's chart view (chart.data.KLineChartView): the ChartView
// with the library's settings API (periods, time line, indicators, selector, order marks, paging).
package chart.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.chart.drawing.KdjRenderer
import app.chart.drawing.LineRenderer
import app.chart.drawing.MacdRenderer
import app.chart.drawing.SecondaryLineRenderer
import app.chart.drawing.TrendLineRenderer
import app.chart.drawing.VolumeRenderer
import com.github.jalvitra.klinechart.KLineOrderDataHelper
import com.github.jalvitra.klinechart.utils.ColorConfig
import com.github.jalvitra.klinechart.utils.v_2
import formatter.ValueFormatter
import kline.KLineSelectorItem
import render.IndicatorRenderer
import java.math.BigDecimal
import java.math.RoundingMode

open class KLineChartView(context: Context) : ChartView(context) {

    interface SelectorListener {
        fun onSelectStart()
        fun onSelectedEntityChanged(index: Int, selectorEntity: KLineSelectorItem?)
        fun onSelectCleared()
        fun onSelectorVisibilityChanged(show: Boolean)
    }

    fun interface LoadMoreListener {
        fun onLoadMore()
    }

    var logoVisible: Boolean = true
    var interval: String? = null
        private set
    private var logo: Bitmap? = null
    private var selectorListener: SelectorListener? = null
    private var loadMoreListener: LoadMoreListener? = null
    private var canLoadMore = true
    private var loading = false
    private var lastDayPrice: Float? = null
    private var showPriceLine = true
    private var showSelector = true
    private var showVwap = false
    private var showHistoryOrder = false
    private var orderDataHelper: KLineOrderDataHelper? = null
    private var timeValues: List<String> = emptyList()
    private var restStart = ""
    private var restEnd = ""
    private var dayTimeSize = 0

    init {
        val size = textPaint.textSize
        renderers["MACD"] = MacdRenderer(this).apply { setTextSize(size); mBarWidth = barWidth * 0.7f }
        renderers["KDJ"] = KdjRenderer(this).apply { setTextSize(size) }
        renderers["VOL"] = VolumeRenderer(this).apply { setTextSize(size) }
        renderers["RSI"] = LineRenderer(this).apply { setTextSize(size) }
        renderers["TRIX"] = TrendLineRenderer(this).apply { setTextSize(size) }
        val lines = SecondaryLineRenderer(this).apply { setTextSize(size) }
        for (name in listOf("WR", "CCI", "DMI", "OBV", "ROC", "DMA", "BIAS", "PSY")) renderers[name] = lines
    }

    fun getItemAt(index: Int): Any? = if (index in 0 until itemCount) adapter.getItem(index) else null

    fun setLogoBitmap(bitmap: Bitmap?) { logo = bitmap }
    fun setYAxisPriceTextDirection(direction: v_2) {}
    fun setLoadMoreListener(listener: LoadMoreListener?) { loadMoreListener = listener }
    fun setKChartSelectorStyle(style: String) {}
    fun setSelectorListener(listener: SelectorListener?) { selectorListener = listener }
    fun setOnTitleListener(listener: OnTitleUpdateListener?) { titleListener = listener }
    fun setSubChartWidget(weight: Float) { subChartWeight = weight; reportTitles(); invalidate() }
    fun setShowVolLine(show: Boolean) {}
    fun setShowPriceLine(show: Boolean) { showPriceLine = show }
    fun setShowMaLine(show: Boolean) {}
    fun setShowSelector(show: Boolean) { showSelector = show }
    fun setTopPadding(padding: Float) { topPadding = dp2px(padding) }
    fun setBottomPadding(padding: Int) { bottomPadding = dp2px(padding.toFloat()) + dp2px(14f) }
    fun setOrderDataHelper(helper: KLineOrderDataHelper?) { orderDataHelper = helper }
    fun setTimeLinePathRadius(radius: Float) {}
    fun setRefMap(map: Map<String, List<Int>>) { refMap = map }
    fun setBigValueFormatter(formatter: ValueFormatter?) { bigValueFormatter = formatter }
    fun setValueFormatter(formatter: ValueFormatter?) { valueFormatter = formatter; invalidate() }
    fun setLastDayPrice(price: Float) { lastDayPrice = price; invalidate() }
    fun setShowHistoryLabels(names: List<String>) { mainNames = names; invalidate() }
    fun setSubChartNames(names: List<String>) { subNames = names; reportTitles(); invalidate() }
    fun setShowVWAP(show: Boolean) { showVwap = show; invalidate() }
    fun setShowHistoryOrder(show: Boolean) { showHistoryOrder = show }
    fun setStyle(style: Int) { chartStyle = style; invalidate() }
    fun setInterval(interval: String?) { this.interval = interval }
    fun setMainDrawLine(line: Boolean) { timeLine = line; invalidate() }
    fun setTimeVaule(values: List<String>) { timeValues = values }
    fun resetTimeValue() { timeValues = emptyList() }
    fun setRestTimeStart(time: String) { restStart = time }
    fun setRestTimeEnd(time: String) { restEnd = time }
    fun setTimeLineConfig(fiveDay: Boolean, dayTimeSize: Int, fullLine: Boolean) { this.dayTimeSize = dayTimeSize }
    fun resetDayTime() { scrollBars = 0f }
    fun resetLayout() { scrollBars = 0f; selectedIndex = -1; invalidate() }

    /** Allows the next scroll to the oldest bar to ask for more history. */
    fun loadMore() { loading = false; canLoadMore = true }
    fun noMore() { loading = false; canLoadMore = false }

    override fun onScrolledToStart() {
        if (canLoadMore && !loading) {
            loading = true
            loadMoreListener?.onLoadMore()
        }
    }

    override fun drawMain(canvas: Canvas, rect: RectF, range: IntRange) {
        val names = mainNames
        if (showVwap && "VWAP" !in names) mainNames = names + "VWAP"
        super.drawMain(canvas, rect, range)
        mainNames = names
        if (showHistoryOrder) orderDataHelper?.orders()?.forEach { order ->
            val index = adapter.findIndex(order.time)
            if (index !in range) return@forEach
            val bar = bars()[index]
            val buy = order.orderSide == 1
            val x = xOf(index, range)
            val y = getYPosition(null, if (buy) bar.getLow() else bar.getHigh()) + if (buy) dp2px(10f) else -dp2px(4f)
            textPaint.color = if (buy) ColorConfig.getInstance().getRiseColor() else ColorConfig.getInstance().getFallColor()
            canvas.drawText(if (buy) "B" else "S", x - textPaint.measureText("B") / 2, y, textPaint)
        }
        lastDayPrice?.takeIf { timeLine }?.let { price ->
            val y = getYPosition(null, price)
            if (y in rect.top..rect.bottom) canvas.drawLine(0f, y, width.toFloat(), y, textPaint)
        }
    }

    override fun select(index: Int) {
        if (!showSelector || index < 0) return
        if (selectedIndex < 0) selectorListener?.onSelectStart()
        super.select(index)
        selectorListener?.onSelectorVisibilityChanged(true)
        selectorListener?.onSelectedEntityChanged(index, selectorItem(index))
    }

    override fun clearSelection() {
        super.clearSelection()
        selectorListener?.onSelectorVisibilityChanged(false)
        selectorListener?.onSelectCleared()
    }

    private fun selectorItem(index: Int): KLineSelectorItem? {
        val bar = getItemAt(index) as? KLineEntry ?: return null
        val prev = (getItemAt(index - 1) as? KLineEntry)?.getCloseDouble()
        val base = if (timeLine) lastDayPrice?.toDouble() ?: prev else prev
        return KLineSelectorItem().apply {
            timeStamp = bar.getTime()
            isLeft = lastClickX > width / 2f
            time = bar.getTime().toString()
            dateText = adapter.formatTime(index, interval)
            open = bar.open; high = bar.high; low = bar.low; close = bar.close; lastPrice = bar.close
            preClose = base?.toString()
            lastDayClose = lastDayPrice?.toString()
            eventTime = bar.getTime()
            if (base != null && base != 0.0) {
                val ch = bar.getCloseDouble() - base
                change = BigDecimal(ch).setScale(3, RoundingMode.HALF_UP).toPlainString()
                changeRate = BigDecimal(ch / base * 100).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%"
                changePct = changeRate
                trend = ch.compareTo(0.0)
                sign = trend
            }
        }
    }
}
