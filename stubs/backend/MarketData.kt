/*
 * Stand-in for the backend's market data (part of the backend stand-in, see BackendServer.kt):
 * the symbols, prices, sectors and spread tables that the stand-in serves are read from the data
 * file symbols.json beside this file; every quote answer (snapshot, depth, k-lines, ticks, ranks)
 * is computed from those prices.
 */
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.random.Random

class SymbolData(
    val symbol: String,
    val symbolId: String,
    val exchange: String,
    var enName: String,
    val tcName: String,
    val scName: String,
    val spell: String,
    val currency: String,
    val lot: Int,
    var price: BigDecimal,
    val prevClose: BigDecimal,
    val issuedShare: BigDecimal,
    val spreadTableCode: String,
    val sector: String,
    val symbolType: String,
    /** A warrant's or CBBC's issuer code and underlying code (as the app sends it: 0000100 for the HSI). */
    val issuer: String = "",
    val underlying: String = "",
) {
    /** Exchange id used inside quote beans: 301 HK, 302 US. */
    val exchangeId get() = if (exchange == "HK") "301" else "302"
    val scale get() = if (exchange == "HK") 3 else 2
    val change: BigDecimal get() = price - prevClose
    val changePercent: BigDecimal
        get() = if (prevClose.signum() == 0) BigDecimal.ZERO
        else change.multiply(BigDecimal(100)).divide(prevClose, 2, RoundingMode.HALF_UP)
    /** The change as a ratio (0.0279 for 2.79 %), the unit the app's percent formatters take. */
    val changeRatio: BigDecimal get() = changePercent.movePointLeft(2)

    private val seed get() = symbol.hashCode().toLong()
    val open: BigDecimal get() = prevClose.add(change.divide(BigDecimal(3), scale, RoundingMode.HALF_UP))
    val high: BigDecimal get() = maxOf(price, open, prevClose).multiply(BigDecimal("1.008")).setScale(scale, RoundingMode.HALF_UP)
    val low: BigDecimal get() = minOf(price, open, prevClose).multiply(BigDecimal("0.992")).setScale(scale, RoundingMode.HALF_UP)
    val volume: Long get() = (issuedShare.toLong() / 2000).coerceAtLeast(10_000L) + (seed and 0xFFFF)
    val turnover: BigDecimal get() = price.multiply(BigDecimal(volume)).setScale(2, RoundingMode.HALF_UP)
    val marketCap: BigDecimal get() = price.multiply(issuedShare).setScale(2, RoundingMode.HALF_UP)

    /** Price step from the spread table of this symbol's market. */
    fun tick(market: MarketData): BigDecimal = market.tick(exchange, price)

    /** Closing prices of [count] bars that end at the current price (a seeded walk, stable per symbol and interval). */
    fun closes(count: Int, interval: String): List<BigDecimal> {
        val random = Random(seed * 31 + interval.hashCode())
        val out = ArrayList<BigDecimal>(count)
        var p = price.toDouble()
        for (i in 0 until count) {
            out.add(BigDecimal(p).setScale(scale, RoundingMode.HALF_UP))
            p *= 1 + (random.nextDouble() - 0.5) / 100
        }
        return out.reversed()
    }

    /** [count] trades that end at the current price, at the prices of [closes] with the same [key], newest last: (price, quantity, side 1 buy 2 sell); a shorter list is the longer one's end. */
    fun trades(count: Int, key: String): List<Triple<BigDecimal, Long, Int>> {
        val random = Random(seed * 17 + key.hashCode())
        val sizes = List(count) { lot * (1L shl random.nextInt(12)) to 1 + random.nextInt(2) }.reversed()
        return closes(count, key).zip(sizes) { p, (qty, side) -> Triple(p, qty, side) }
    }
}

class MarketData(json: JsonObject) {
    /** The symbol master's version: the data file's, raised by each [rename] and [delist]. */
    var version: String = json.get("version").asString
        private set
    private val fileVersion = version.toInt()
    /** symbol -> the version that last changed it (the data file's version when absent) */
    private val changedIn = java.util.concurrent.ConcurrentHashMap<SymbolData, Int>()
    /** symbols taken off the market, with the version that took them off */
    private val delisted = java.util.concurrent.CopyOnWriteArrayList<Pair<SymbolData, Int>>()
    val symbols: MutableList<SymbolData> = json.getAsJsonArray("symbols").map { it.asJsonObject }.map {
        SymbolData(
            symbol = it.get("symbol").asString,
            symbolId = it.get("symbolId").asString,
            exchange = it.get("exchange").asString,
            enName = it.get("enName").asString,
            tcName = it.get("tcName").asString,
            scName = it.get("scName").asString,
            spell = it.get("spell").asString,
            currency = it.get("currency").asString,
            lot = it.get("lot").asInt,
            price = it.get("price").asBigDecimal,
            prevClose = it.get("prevClose").asBigDecimal,
            issuedShare = it.get("issuedShare").asBigDecimal,
            spreadTableCode = it.get("spreadTableCode").asString,
            sector = it.get("sector").asString,
            symbolType = it.get("symbolType").asString,
            issuer = it.get("issuer")?.asString ?: "",
            underlying = it.get("underlying")?.asString ?: "",
        )
    }.let { java.util.concurrent.CopyOnWriteArrayList(it) }
    val sectors: List<JsonObject> = json.getAsJsonArray("sectors").map { it.asJsonObject }
    val spreadTables: JsonObject = json.getAsJsonObject("spreadTables")
    private val fx: JsonObject = json.getAsJsonObject("fxToHkd")
    /** HK IPOs: symbol, name, ipoStatus (1 subscribing, 2 waiting for listing, 3 listed) and their days or prices */
    val ipos: List<JsonObject> = json.getAsJsonArray("ipos")?.map { it.asJsonObject }.orEmpty()
    /** warrant and CBBC issuers: code -> name */
    val issuers: Map<String, String> = json.getAsJsonObject("issuers")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
    /** The app's releases: version, publishTime, upgradeDesc */
    val releases: List<JsonObject> = json.getAsJsonArray("releases")?.map { it.asJsonObject }.orEmpty()
    /** Banners by the position id the app asks for (bannerId): its config and images (id, linkType, linkUrl, title, description, color) */
    val banners: List<JsonObject> = json.getAsJsonArray("banners")?.map { it.asJsonObject }.orEmpty()

    fun toHkd(amount: BigDecimal, currency: String): BigDecimal =
        amount.multiply(fx.get(currency)?.asBigDecimal ?: BigDecimal.ONE)

    /**
     * Finds a symbol by any of the forms the app sends: "00700", "700", "HK.700", "301.700", "AAPL".
     */
    fun find(code: String?, exchange: String? = null): SymbolData? {
        if (code.isNullOrEmpty()) return null
        val bare = code.substringAfterLast('.')
        val ex = exchange?.takeIf { it.isNotEmpty() }?.let { if (it.startsWith("US")) "US" else it }
        return symbols.firstOrNull {
            (ex == null || it.exchange == ex) &&
                (it.symbol.equals(bare, true) || it.symbolId.equals(bare, true) ||
                    it.symbolId == bare.trimStart('0'))
        }
    }

    /** The warrants or CBBCs that a warrantCBBCRequest asks for: its businessType, of its issuerCodes (any when absent), on its symbolCode (any when absent). */
    fun warrants(request: JsonObject): List<SymbolData> {
        val issuers = request.getAsJsonArray("issuerCodes")?.map { it.asString }.orEmpty()
        val underlying = request.get("symbolCode")?.asString.orEmpty()
        return symbols.filter { it.symbolType == request.get("businessType")?.asString &&
            (issuers.isEmpty() || it.issuer in issuers) && (underlying.isEmpty() || it.underlying == underlying) }
    }

    /** A new version in which the symbol is renamed. */
    fun rename(code: String, exchange: String, enName: String) {
        val s = find(code, exchange) ?: return
        s.enName = enName
        changedIn[s] = nextVersion()
    }

    /** A new version without the symbol. */
    fun delist(code: String, exchange: String) {
        val s = find(code, exchange) ?: return
        symbols.remove(s)
        delisted += s to nextVersion()
    }

    private fun nextVersion() = (version.toInt() + 1).also { version = it.toString() }

    fun changedSince(version: Int) = symbols.filter { (changedIn[it] ?: fileVersion) > version }

    fun delistedSince(version: Int) = delisted.filter { it.second > version }.map { it.first }

    fun tick(exchange: String, price: BigDecimal): BigDecimal {
        val key = if (exchange == "HK" || exchange == "US_OPTION") exchange else "US"
        val table = spreadTables.getAsJsonObject(key).getAsJsonObject("SpreadTables")
            .getAsJsonArray("SpreadTable")[0].asJsonObject.getAsJsonArray("Spread")
        val row = table.map { it.asJsonObject }.firstOrNull {
            price >= it.get("From").asBigDecimal && price < it.get("To").asBigDecimal
        } ?: table.last().asJsonObject
        return row.get("Value").asBigDecimal
    }

    companion object {
        /**
         * The data file: the system property backend.symbols, else stubs/backend/symbols.json
         * under the working directory, else the class-path resource /backend/symbols.json.
         */
        fun load(): MarketData {
            val candidates = listOfNotNull(
                System.getProperty("backend.symbols")?.let { File(it) },
                File("stubs/backend/symbols.json"),
                File(System.getProperty("user.dir"), "stubs/backend/symbols.json"),
            )
            val text = candidates.firstOrNull { it.isFile }?.readText()
                ?: MarketData::class.java.getResourceAsStream("/backend/symbols.json")?.reader()?.readText()
                ?: error("backend: symbols.json not found (set -Dbackend.symbols=<path>)")
            return MarketData(JsonParser.parseString(text).asJsonObject)
        }
    }
}
