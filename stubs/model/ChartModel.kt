// Stand-in for the missing data model of the K-line chart library (com.github.jalvitra.klinechart,
// R8-shrunk into the one-word package `model`): periods, indicator settings, series values and the
// per-bar points that the renderers in app/chart/drawing draw.
package model

import android.graphics.Color
import android.graphics.Path

enum class KChartTimeQuantum(val value: String) {
    SECOND1("1s"), MIN("min"), MIN1("1m"), MIN3("3m"), MIN5("5m"), MIN10("10m"), MIN15("15m"), MIN30("30m"),
    HOUR1("1h"), HOUR2("2h"), HOUR4("4h"), HOUR6("6h"), HOUR8("8h"), HOUR12("12h"),
    DAY1("1d"), DAY2("2d"), DAY3("3d"), DAY5("5d"), WEEK1("1w"), MONTH1("1M"), Year1("1Y");

    val interval: String get() = value
}

/** Settings of one indicator: its periods, its lines and, for SAR, start/step/max. */
class IndicatorConfig {
    private var periods: List<Int> = emptyList()
    private var items: List<DataEntry> = emptyList()
    private var sarStart: Double = -1.0
    private var sarStep: Double = 0.02
    private var sarMax: Double = 0.2

    fun getPeriods(): List<Int> = periods
    fun setPeriods(periods: List<Int>) { this.periods = periods }
    fun getItems(): List<DataEntry> = items
    fun setItems(items: List<DataEntry>) { this.items = items }
    fun setLines(lines: List<DataEntry>) { items = lines }
    fun setSarStart(value: Double) { sarStart = value }
    fun setSarStep(value: Double) { sarStep = value }
    fun setSarMax(value: Double) { sarMax = value }
    fun getStep(): Double = sarStep
    fun getMaxStep(): Double = sarMax
    /** The configured first SAR value; -1 means none (SAR then starts at the first low). */
    fun getInitialValue(): Double = -1.0
    fun getSarStart(): Double = sarStart
}

/** Style holder of the drawing tools (eleven colour/width strings). */
class GeometryUtil(
    var lineColor: String, var fillColor: String, var textColor: String, var lineWidth: String,
    var dashStyle: String, var handleColor: String, var selectedColor: String, var fontSize: String,
    var fibColor: String, var channelColor: String, var extra: String,
)

/** A bar of the K-line as the chart reads it. */
interface ChartEntry {
    fun getMacdValues(): List<*>?
    fun getRsiValues(): List<*>?
    fun getKdjValues(): List<*>?
    fun getMaValues(): List<*>?
    fun getBollValues(): List<*>?
    fun getEmaValues(): List<*>?
    fun getWrValues(): List<*>?
    fun getTrixValues(): List<*>?
    fun getDmaValues(): List<*>?
    fun getDmiValues(): List<*>?
    fun getBiasValues(): List<*>?
    fun getCciValues(): List<*>?
    fun getPsyValues(): List<*>?
    fun getExtraData(): DataEntry?
    fun getHigh(): Float
    fun getLow(): Float
    fun getOpen(): Float
    fun getPivot(): Float
    fun getClose(): Float
    fun getVolume(): Float
    fun getTurnoverRate(): Float
    fun getTime(): Long
    fun getMaxPrice(): Float
    fun getMinPrice(): Float
    fun getMaxTurnover(): Float
    fun getMinTurnover(): Float
    fun getMaxVolume(): Float
    fun getMinVolume(): Float
    fun getOpenDouble(): Double
    fun getCloseDouble(): Double
    fun getVolumeDouble(): Double
    fun getAmountDouble(): Double
    fun getLabel(): String?
    fun getHighDouble(): Double
    fun getLowDouble(): Double
    fun getTag(): String?
}

/** A bar's values of one indicator pane, as a list of series. */
interface IndicatorData { fun getEntries(): List<DataEntry> }
interface LineData : IndicatorData
interface CurveData : IndicatorData
interface TrendData : IndicatorData
interface VolumeData : IndicatorData
interface MaIndicator : IndicatorData
interface KdjPoint { fun getK(): Float; fun getD(): Float; fun getJ(): Float; fun getLabel(): String }
interface MacdPoint { fun getMacd(): Float; fun getDif(): Float; fun getDea(): Float; fun getLabel(): String }

/** The one point type the chart view hands to every renderer. */
class PanePoint(
    private val entries: List<DataEntry>,
    private val label: String = "",
) : LineData, CurveData, TrendData, VolumeData, MaIndicator, KdjPoint, MacdPoint {
    override fun getEntries(): List<DataEntry> = entries
    private fun v(i: Int): Float = entries.getOrNull(i)?.takeIf { !it.isMissing }?.value?.toFloat() ?: 0f
    override fun getK() = v(0)
    override fun getD() = v(1)
    override fun getJ() = v(2)
    override fun getDif() = v(0)
    override fun getDea() = v(1)
    override fun getMacd() = v(2)
    override fun getLabel() = label
}

/** A series path with its colour and width. */
class LineSeriesPath {
    var isFirst: Boolean = true
    var isStart: Boolean = true
    val path: Path = Path()
    val linePath: Path get() = path
    var colorInt: Int = Color.GRAY
        private set
    var strokeWidth: Float = 1f
    fun setColor(color: String?) {
        colorInt = try { Color.parseColor(color) } catch (e: Exception) { colorInt }
    }
    fun setLineWidth(width: Float) { strokeWidth = width }
    fun setLineWidth(width: String?) { strokeWidth = width?.trim()?.toFloatOrNull() ?: strokeWidth }
}
