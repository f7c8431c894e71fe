// Stand-in for the K-line chart library's indicator pass (chart.data.ChartDataHelper): fills each
// KLineEntry's indicator lists, and gives the chart view any indicator's series by name. RSI, CCI,
// DMI, OBV, ROC and SAR use the project's calculators in com.github.jalvitra.klinechart.utils.
package chart.data

import com.github.jalvitra.klinechart.utils.AdxCalculator
import com.github.jalvitra.klinechart.utils.CciCalculator
import com.github.jalvitra.klinechart.utils.IndicatorParams
import com.github.jalvitra.klinechart.utils.ObvCalculator
import com.github.jalvitra.klinechart.utils.RocCalculator
import com.github.jalvitra.klinechart.utils.RsiCalculator
import com.github.jalvitra.klinechart.utils.SarCalculator
import model.DataEntry
import java.util.TimeZone

object ChartDataHelper {
    private val palette = listOf("#F5A623", "#E040FB", "#2196F3", "#4CAF50", "#FF5722", "#795548")

    @JvmStatic
    fun calculate(items: List<*>?, timeZone: TimeZone?, mainFlag: Boolean?, subFlag: Boolean?) {
        val bars = items?.filterIsInstance<KLineEntry>() ?: return
        if (bars.isEmpty()) return
        fun store(name: String, set: (KLineEntry, MutableList<DataEntry>) -> Unit) {
            val s = series(name, bars)
            bars.forEachIndexed { i, e -> set(e, s.map { it[i] }.toMutableList()) }
        }
        store("MA") { e, l -> e.maValues = l }
        store("EMA") { e, l -> e.emaValues = l }
        store("WMA") { e, l -> e.wmaValues = l }
        store("SAR") { e, l -> e.sarEntry = l.firstOrNull() }
        store("BOLL") { e, l -> e.bollValues = l }
        // The app's MACD title reads a bar's DIF, DEA and MACD from minPrice, maxPrice and maxVolume.
        store("MACD") { e, l ->
            e.macdValues = l
            e.minPrice = l[0].value.toFloat(); e.maxPrice = l[1].value.toFloat(); e.maxVolume = l[2].value.toFloat()
        }
        store("KDJ") { e, l -> e.kdjValues = l }
        store("RSI") { e, l -> e.rsiValues = l }
        store("WR") { e, l -> e.wrValues = l }
        store("TRIX") { e, l -> e.trixValues = l }
        store("DMA") { e, l -> e.dmaValues = l }
        store("DMI") { e, l -> e.dmiValues = l }
        store("BIAS") { e, l -> e.biasValues = l }
        store("CCI") { e, l -> e.cciValues = l }
        store("PSY") { e, l -> e.psyValues = l }
        val vwap = series("VWAP", bars)[0]
        bars.forEachIndexed { i, e -> e.extraData = vwap[i] }
    }

    private fun periods(name: String, default: List<Int>): List<Int> =
        ChartSettings.indicator(name)?.getPeriods()?.takeIf { it.isNotEmpty() } ?: default

    private fun sma(src: DoubleArray, n: Int): DoubleArray {
        val out = DoubleArray(src.size) { Double.NaN }
        var sum = 0.0
        for (i in src.indices) {
            sum += src[i]
            if (i >= n) sum -= src[i - n]
            if (i >= n - 1) out[i] = sum / n
        }
        return out
    }

    private fun ema(src: DoubleArray, n: Int): DoubleArray {
        val out = DoubleArray(src.size)
        val k = 2.0 / (n + 1)
        for (i in src.indices) out[i] = if (i == 0) src[0] else src[i] * k + out[i - 1] * (1 - k)
        return out
    }

    /** The series of indicator [name] over [bars], one array entry per bar. */
    @JvmStatic
    fun series(name: String, bars: List<KLineEntry>): List<List<DataEntry>> {
        val c = DoubleArray(bars.size) { bars[it].getCloseDouble() }
        val h = DoubleArray(bars.size) { bars[it].getHighDouble() }
        val l = DoubleArray(bars.size) { bars[it].getLowDouble() }
        val v = DoubleArray(bars.size) { bars[it].getVolumeDouble() }
        val nan = DoubleArray(bars.size) { Double.NaN }
        val key = name.uppercase()
        fun line(name: String, index: Int, values: DoubleArray): List<DataEntry> {
            val cfg = ChartSettings.indicator(key)?.getItems()?.getOrNull(index)
            val proto = cfg?.clone() ?: DataEntry(true, name, "1", palette[index % palette.size])
            return values.map { proto.withValue(it) }
        }
        return when (key) {
            "MA" -> periods("MA", listOf(5, 10, 20, 30)).mapIndexed { i, p -> line("MA$p", i, sma(c, p)) }
            "WMA" -> periods("WMA", listOf(5, 10, 20)).mapIndexed { i, p ->
                line("WMA$p", i, DoubleArray(c.size) { j ->
                    if (j < p - 1) Double.NaN else (0 until p).sumOf { k -> c[j - k] * (p - k) } / (p * (p + 1) / 2.0)
                })
            }
            "EMA" -> periods("EMA", listOf(5, 10, 20)).mapIndexed { i, p -> line("EMA$p", i, ema(c, p)) }
            "VOL" -> periods("VOL", listOf(5, 10)).mapIndexed { i, p -> line("MA$p", i, sma(v, p)) }
            "BOLL" -> {
                val (n, k) = periods("BOLL", listOf(20, 2)).let { it[0] to (it.getOrNull(1) ?: 2) }
                val mid = sma(c, n)
                val sd = DoubleArray(c.size) { i ->
                    if (i < n - 1) Double.NaN else Math.sqrt((i - n + 1..i).sumOf { (c[it] - mid[i]) * (c[it] - mid[i]) } / n)
                }
                listOf(line("MID", 0, mid), line("UPPER", 1, DoubleArray(c.size) { mid[it] + k * sd[it] }),
                    line("LOWER", 2, DoubleArray(c.size) { mid[it] - k * sd[it] }))
            }
            "MACD" -> {
                val p = periods("MACD", listOf(12, 26, 9))
                val f = ema(c, p[0]); val s = ema(c, p.getOrElse(1) { 26 })
                val dif = DoubleArray(c.size) { f[it] - s[it] }
                val dea = ema(dif, p.getOrElse(2) { 9 })
                listOf(line("DIF", 0, dif), line("DEA", 1, dea), line("MACD", 2, DoubleArray(c.size) { 2 * (dif[it] - dea[it]) }))
            }
            "KDJ" -> {
                val p = periods("KDJ", listOf(9, 3, 3))
                val k = DoubleArray(c.size); val d = DoubleArray(c.size)
                for (i in c.indices) {
                    val from = maxOf(0, i - p[0] + 1)
                    val hh = (from..i).maxOf { h[it] }; val ll = (from..i).minOf { l[it] }
                    val rsv = if (hh == ll) 50.0 else (c[i] - ll) / (hh - ll) * 100
                    k[i] = ((p.getOrElse(1) { 3 } - 1) * (if (i == 0) 50.0 else k[i - 1]) + rsv) / p.getOrElse(1) { 3 }
                    d[i] = ((p.getOrElse(2) { 3 } - 1) * (if (i == 0) 50.0 else d[i - 1]) + k[i]) / p.getOrElse(2) { 3 }
                }
                listOf(line("K", 0, k), line("D", 1, d), line("J", 2, DoubleArray(c.size) { 3 * k[it] - 2 * d[it] }))
            }
            "RSI" -> periods("RSI", listOf(6, 12, 24)).mapIndexed { idx, p ->
                val r = RsiCalculator.calculate(c.toList(), p)
                val out = nan.copyOf()
                r.forEachIndexed { j, x -> out[j + p] = x as Double }
                line("RSI$p", idx, out)
            }
            "WR" -> periods("WR", listOf(10, 6)).mapIndexed { idx, p ->
                line("WR$p", idx, DoubleArray(c.size) { i ->
                    val from = maxOf(0, i - p + 1)
                    val hh = (from..i).maxOf { h[it] }; val ll = (from..i).minOf { l[it] }
                    if (hh == ll) 0.0 else (hh - c[i]) / (hh - ll) * 100
                })
            }
            "CCI" -> listOf(line("CCI", 0, CciCalculator.calculate(h, l, c, IndicatorParams.getCciPeriod())))
            "DMI" -> {
                val p = IndicatorParams.getDmiPeriods()
                val r = AdxCalculator.calculateAdx(h, l, c, p[0], p[1])
                listOf(line("PDI", 0, r.plusDi), line("MDI", 1, r.minusDi), line("ADX", 2, r.adx), line("ADXR", 3, r.adxr))
            }
            "OBV" -> ObvCalculator.calculate(c, v, IndicatorParams.getObvPeriod()).let { listOf(line("OBV", 0, it[0]), line("MAOBV", 1, it[1])) }
            "ROC" -> IndicatorParams.getRocPeriods().let { p ->
                RocCalculator.calculate(c, p[0], p[1]).let { listOf(line("ROC", 0, it[0]), line("MAROC", 1, it[1])) }
            }
            "SAR" -> IndicatorParams.getSarParams().let { p -> listOf(line("SAR", 0, SarCalculator.calculate(h, l, p[0], p[1], p[2]))) }
            "TRIX" -> {
                val n = IndicatorParams.getTrixPeriod()
                val tr = ema(ema(ema(c, n), n), n)
                val trix = DoubleArray(c.size) { if (it == 0 || tr[it - 1] == 0.0) Double.NaN else (tr[it] - tr[it - 1]) / tr[it - 1] * 100 }
                listOf(line("TRIX", 0, trix), line("MATRIX", 1, sma(trix.map { if (it.isNaN()) 0.0 else it }.toDoubleArray(), 9)))
            }
            "DMA" -> {
                val dma = DoubleArray(c.size).also { val a = sma(c, 10); val b = sma(c, 50); for (i in it.indices) it[i] = a[i] - b[i] }
                listOf(line("DMA", 0, dma), line("AMA", 1, sma(dma.map { if (it.isNaN()) 0.0 else it }.toDoubleArray(), 10)))
            }
            "BIAS" -> periods("BIAS", listOf(6, 12, 24)).mapIndexed { idx, p ->
                val m = sma(c, p)
                line("BIAS$p", idx, DoubleArray(c.size) { (c[it] - m[it]) / m[it] * 100 })
            }
            "PSY" -> periods("PSY", listOf(12)).mapIndexed { idx, p ->
                line("PSY$p", idx, DoubleArray(c.size) { i -> if (i < p) Double.NaN else (i - p + 1..i).count { c[it] > c[it - 1] } * 100.0 / p })
            }
            "VWAP" -> {
                var pv = 0.0; var vol = 0.0
                listOf(line("VWAP", 0, DoubleArray(c.size) { i ->
                    pv += (h[i] + l[i] + c[i]) / 3 * v[i]; vol += v[i]
                    if (vol == 0.0) c[i] else pv / vol
                }))
            }
            else -> emptyList()
        }
    }
}
