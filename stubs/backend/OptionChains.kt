/*
 * Stand-in for the backend's US option data (part of the backend stand-in, see BackendServer.kt):
 * each US stock of the data file has a chain of monthly expirations (the third Friday of the next
 * three months) and strikes about its current price, named the OCC way (AAPL260116C00190000);
 * an option is priced at its intrinsic value plus a time value that shrinks towards expiry.
 */
package backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import kotlin.math.sqrt

class OptionChains(private val market: MarketData) {
    class Option(val root: SymbolData, val expiration: LocalDate, val call: Boolean, val strike: BigDecimal) {
        val symbol: String
            get() = root.symbol + expiration.format(CODE) + (if (call) "C" else "P") +
                strike.movePointRight(3).setScale(0, RoundingMode.HALF_UP).toPlainString().padStart(8, '0')
    }

    private val today get() = LocalDate.now(ZoneId.of("America/New_York"))

    /** The underlying stock, when [root] is a US stock of the data file. */
    fun root(root: String?): SymbolData? = market.find(root, "US")?.takeIf { it.symbolType == "NORMAL" }

    fun expirations(s: SymbolData): List<LocalDate> = (1..3).map {
        today.plusMonths(it.toLong()).with(TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.FRIDAY))
    }

    fun strikes(s: SymbolData): List<BigDecimal> {
        val step = BigDecimal(if (s.prevClose >= BigDecimal(100)) 5 else 1)
        val atm = s.prevClose.divide(step, 0, RoundingMode.HALF_UP).multiply(step)
        return (-5..5).map { atm.add(step.multiply(BigDecimal(it))).setScale(2) }.filter { it.signum() > 0 }
    }

    fun options(s: SymbolData, expiration: LocalDate): List<Pair<Option, Option>> =
        strikes(s).map { Option(s, expiration, true, it) to Option(s, expiration, false, it) }

    fun parse(symbol: String?): Option? {
        val m = Regex("""([A-Z.]+)(\d{6})([CP])(\d{8})""").matchEntire(symbol.orEmpty()) ?: return null
        val s = root(m.groupValues[1]) ?: return null
        return Option(s, LocalDate.parse(m.groupValues[2], CODE), m.groupValues[3] == "C", BigDecimal(m.groupValues[4]).movePointLeft(3).setScale(2))
    }

    private fun value(o: Option, spot: BigDecimal): BigDecimal {
        val intrinsic = (if (o.call) spot - o.strike else o.strike - spot).max(BigDecimal.ZERO)
        val days = ChronoUnit.DAYS.between(today, o.expiration).coerceAtLeast(0)
        val time = spot.multiply(BigDecimal(0.3 * sqrt(days / 365.0))).multiply(BigDecimal("0.4"))
        // on the option's price step (the US_OPTION spread table: a cent below 3, five cents above)
        val v = intrinsic.add(time).max(BigDecimal("0.01"))
        val step = market.tick("US_OPTION", v)
        return v.divide(step, 0, RoundingMode.HALF_UP).multiply(step).max(step).setScale(2)
    }

    fun price(o: Option) = value(o, o.root.price)
    fun prevClose(o: Option) = value(o, o.root.prevClose)

    /** ApiSnapShotBean of POST us-option/snapshot. */
    fun snapshot(o: Option): Map<String, Any> {
        val p = price(o); val prev = prevClose(o); val ch = p - prev
        val intrinsic = (if (o.call) o.root.price - o.strike else o.strike - o.root.price).max(BigDecimal.ZERO)
        val volume = 1000 + (o.symbol.hashCode() and 0xFFF)
        return mapOf("symbol" to o.symbol, "name" to name(o), "nameSingleLine" to name(o), "close" to p.toPlainString(),
            "preClose" to prev.toPlainString(), "open" to prev.toPlainString(), "high" to p.max(prev).toPlainString(), "low" to p.min(prev).toPlainString(),
            "change" to ch.toPlainString(), "changeRate" to ch.divide(prev, 4, RoundingMode.HALF_UP).toPlainString(),
            "volume" to volume.toString(), "amount" to p.multiply(BigDecimal(volume * 100)).toPlainString(),
            "strikePrice" to o.strike.toPlainString(), "maturityDate" to o.expiration.toString(),
            "expDays" to ChronoUnit.DAYS.between(today, o.expiration).toString(), "optionType" to if (o.call) "CALL" else "PUT",
            "cpType" to if (o.call) "C" else "P", "type" to "STANDARD", "rootCode" to o.root.symbol, "underlyingCode" to o.root.symbol,
            "contractMultiplier" to "100", "contractSize" to "100", "position" to "5000", "iv" to "0.30",
            "intrinsicValue" to intrinsic.toPlainString(), "timeValue" to (p - intrinsic).max(BigDecimal.ZERO).toPlainString(),
            "premium" to "0", "tradingSession" to "NORMAL", "time" to System.currentTimeMillis().toString())
    }

    /** ChainSnapshotBean of POST us-option/chain/snapshot. */
    fun chainSnapshot(o: Option): Map<String, Any> {
        val p = price(o); val prev = prevClose(o)
        return mapOf("symbol" to o.symbol, "last" to p.toPlainString(), "preClose" to prev.toPlainString(),
            "bidPrice" to (p - BigDecimal("0.05")).max(BigDecimal("0.01")).toPlainString(), "bidVol" to "20",
            "askPrice" to (p + BigDecimal("0.05")).toPlainString(), "askVol" to "20",
            "change" to (p - prev).toPlainString(), "changeRate" to (p - prev).divide(prev, 4, RoundingMode.HALF_UP).toPlainString(),
            "volume" to (1000 + (o.symbol.hashCode() and 0xFFF)).toString(), "position" to "5000", "time" to System.currentTimeMillis().toString())
    }

    /** ApiOptionBidAskBean of POST us-option/order: five levels a cent step apart about the price. */
    fun bidAsk(o: Option): Map<String, Any> {
        val p = price(o)
        val level = { price: BigDecimal, i: Int -> mapOf("price" to price.toPlainString(), "volume" to (10 * (6 - i)).toString()) }
        return mapOf("askList" to (1..5).map { level(p + BigDecimal("0.05").multiply(BigDecimal(it)), it) },
            "bidList" to (1..5).map { level((p - BigDecimal("0.05").multiply(BigDecimal(it))).max(BigDecimal("0.01")), it) },
            "time" to System.currentTimeMillis().toString())
    }

    fun name(o: Option) = "${o.root.symbol} ${o.expiration.format(CODE)} ${o.strike.toPlainString()}${if (o.call) "C" else "P"}"

    companion object {
        private val CODE = DateTimeFormatter.ofPattern("yyMMdd")
    }
}
