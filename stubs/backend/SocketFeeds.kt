/*
 * Stand-in for the backend's two WebSocket feeds (SERVER.md §4), served through okhttp
 * mockwebserver upgrades: the quote gateway (/quote-gateway-server/ws/v1), which takes
 * SUB/CANCEL frames and pushes realtime, depth, trade and kline frames for the subscribed symbols
 * from a price table walked at random (and option_snapshot frames for subscribed US options), and
 * the push gateway (/chief-push/ws/v1), which sends order and account events (OrderSocketBean
 * frames) to the sockets opened with a user's token.
 * Both answer "ping" with "pong". An upgrade whose token the check refuses is answered 401; a token
 * that expires while its socket is open gets a close with code 4001, which the app takes as
 * "refresh the token and reconnect". The HTTP stand-in routes the two paths here with
 * upgrade(path, tokenHeader) and calls orderChanged / push when an order or account changes.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/** The prices the feeds walk; market is "HK" or "US", symbol the socket symbol ("700", "AAPL"). */
interface FeedPrices {
    fun price(market: String, symbol: String): BigDecimal?
    fun setPrice(market: String, symbol: String, price: BigDecimal)
    fun prevClose(market: String, symbol: String): BigDecimal? = price(market, symbol)
    fun name(market: String, symbol: String): String = symbol
    /** The option_snapshot item (ChainSnapshotBean) of a US option, or null when [symbol] is none. */
    fun optionSnapshot(symbol: String): Map<String, Any>? = null
}

/** FeedPrices over a map keyed "HK.700" / "US.AAPL"; the previous close is the first price seen. */
class MapFeedPrices(private val prices: MutableMap<String, BigDecimal> = ConcurrentHashMap()) : FeedPrices {
    private val closes = ConcurrentHashMap<String, BigDecimal>()
    override fun price(market: String, symbol: String) = prices["$market.$symbol"]
    override fun setPrice(market: String, symbol: String, price: BigDecimal) {
        closes.putIfAbsent("$market.$symbol", prices["$market.$symbol"] ?: price)
        prices["$market.$symbol"] = price
    }
    override fun prevClose(market: String, symbol: String) =
        closes["$market.$symbol"] ?: prices["$market.$symbol"]
}

class SocketFeeds(
    private val prices: FeedPrices,
    /** Whether the `t` header of an upgrade names a live session. */
    private val tokenValid: (String?) -> Boolean = { !it.isNullOrEmpty() },
    private val tickMillis: Long = 1000,
    private val random: Random = Random(7),
) {
    companion object {
        const val QUOTE_PATH = "/quote-gateway-server/ws/v1"
        const val PUSH_PATH = "/chief-push/ws/v1"
        const val TOKEN_EXPIRED = 4001
    }

    data class Sub(val topic: String, val market: String, val symbol: String, val params: String)

    private class Bar(var start: Long, var o: BigDecimal, var h: BigDecimal, var l: BigDecimal, var c: BigDecimal, var v: Long, var qv: BigDecimal)

    private class Day(val open: BigDecimal) {
        var high = open
        var low = open
        var volume = 0L
        var turnover = BigDecimal.ZERO
        var bar: Bar? = null
        var lastQty = 0L
        var lastSide = 1
    }

    inner class Conn(val quote: Boolean, val token: String?) : WebSocketListener() {
        @Volatile var socket: WebSocket? = null
        val subs: MutableSet<Sub> = ConcurrentHashMap.newKeySet()
        val topics: MutableSet<String> = ConcurrentHashMap.newKeySet()

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            conns.add(this)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (text == "ping") {
                webSocket.send("pong")
                return
            }
            val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            onFrame(this, json)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            conns.remove(this)
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            conns.remove(this)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            conns.remove(this)
        }

        fun send(frame: String) = socket?.send(frame) == true
    }

    private val gson = Gson()
    private val conns = CopyOnWriteArrayList<Conn>()
    private val days = ConcurrentHashMap<String, Day>()
    private val ids = AtomicLong(1)
    private var ticker: ScheduledExecutorService? = null

    /** The upgrade for a socket path, or null when the path is not one of the two feeds. */
    fun upgrade(path: String, token: String?): MockResponse? {
        val quote = when {
            path.startsWith(QUOTE_PATH) -> true
            path.startsWith(PUSH_PATH) -> false
            else -> return null
        }
        if (!tokenValid(token)) return MockResponse().setResponseCode(401)
        startTicker()
        return MockResponse().withWebSocketUpgrade(Conn(quote, token))
    }

    /**
     * Sends an order event to the push sockets opened with userToken; orderJson is the payload the
     * app parses for its tip (capitalised keys: OrderNo, Symbol, Exchange, Side, …). Returns how
     * many sockets it went to.
     */
    fun orderChanged(userToken: String, orderJson: String, actionType: String = "ORDER_FILL", title: String = "PUSH_ORD", body: String = ""): Int =
        push(userToken, actionType, title, body, orderJson)

    /** Sends one OrderSocketBean frame to the push sockets opened with userToken. */
    fun push(userToken: String, actionType: String, title: String, body: String = "", content: String = "", route: String = ""): Int {
        val frame = gson.toJson(
            linkedMapOf(
                "actionType" to actionType, "title" to title, "body" to body, "content" to content,
                "extras" to mapOf("data" to route), "multiLangFlg" to 1
            )
        )
        return conns.filter { !it.quote && it.token == userToken }.count { it.send(frame) }
    }

    /** Closes every socket opened with this token with code 4001, as the gateway does on expiry. */
    fun expireToken(token: String) {
        conns.filter { it.token == token }.forEach {
            conns.remove(it)
            it.socket?.close(TOKEN_EXPIRED, "token expired")
        }
    }

    /** Symbols subscribed to a topic on any open quote socket ("HK.700"). */
    fun subscribed(topic: String): Set<String> =
        conns.filter { it.quote }.flatMap { c -> c.subs.filter { it.topic == topic }.map { "${it.market}.${it.symbol}" } }.toSet()

    fun shutdown() {
        ticker?.shutdownNow()
        ticker = null
        conns.forEach { it.socket?.close(1001, "shutdown") }
        conns.clear()
    }

    private fun onFrame(conn: Conn, json: JsonObject) {
        val event = json.get("event")?.asString ?: return
        val topics = json.getAsJsonArray("topics")
        if (topics == null) {
            // Account topics ({"type":"SUB","topic":"balanceDetail",…}) and the LIQUIDATION and
            // session subscriptions carry no symbols.
            val topic = json.get("topic")?.asString ?: return
            if (event == "CANCEL") conn.topics.remove(topic) else conn.topics.add(topic)
            return
        }
        val symbols = json.getAsJsonArray("symbols") ?: return
        for (t in topics) {
            val topic = t.asJsonObject.get("topic").asString
            val params = t.asJsonObject.get("params")?.toString() ?: "{}"
            for (s in symbols) {
                val o = s.asJsonObject
                val market = o.get("market")?.asString.orEmpty()
                val symbol = o.get("symbol")?.asString ?: continue
                if (event == "CANCEL") {
                    // A cancel without a market (UnRealtime) releases the symbol in every market.
                    conn.subs.removeIf { it.topic == topic && it.symbol == symbol && it.params == params && (market.isEmpty() || it.market == market) }
                } else {
                    conn.subs.add(Sub(topic, market, symbol, params))
                }
            }
        }
    }

    @Synchronized
    private fun startTicker() {
        if (ticker != null) return
        ticker = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "socket-feeds").apply { isDaemon = true } }
            .also { it.scheduleAtFixedRate({ runCatching { tick() } }, tickMillis, tickMillis, TimeUnit.MILLISECONDS) }
    }

    /** One step: walk every subscribed symbol once, then send each socket its frames. */
    private fun tick() {
        val quoteConns = conns.filter { it.quote }
        val now = System.currentTimeMillis()
        val walked = HashSet<String>()
        for (conn in quoteConns) for (sub in conn.subs) {
            if (sub.topic !in setOf("realtime", "depth", "trade", "kline", "option_snapshot")) continue
            val key = "${sub.market}.${sub.symbol}"
            if (walked.add(key)) step(sub.market, sub.symbol, now)
            val payload = payload(sub, now) ?: continue
            val frame = gson.toJson(
                linkedMapOf(
                    "topic" to sub.topic, "symbol" to sub.symbol, "timeMode" to 0, "params" to emptyMap<String, String>(),
                    "exchange" to sub.market, "sendTime" to now, "data" to listOf(payload)
                )
            )
            if (!frame.contains("pong")) conn.send(frame)
        }
    }

    private fun scale(market: String) = if (market == "HK") 3 else 2
    private fun exchangeId(market: String) = if (market == "HK") "301" else "302"

    /** Price step of the HK spread table; US trades in cents. */
    private fun tickSize(market: String, price: BigDecimal): BigDecimal {
        if (market != "HK") return BigDecimal("0.01")
        val p = price.toDouble()
        return BigDecimal(
            when {
                p < 0.25 -> "0.001"; p < 0.5 -> "0.005"; p < 10 -> "0.01"; p < 20 -> "0.02"; p < 100 -> "0.05"
                p < 200 -> "0.1"; p < 500 -> "0.2"; p < 1000 -> "0.5"; p < 2000 -> "1"; p < 5000 -> "2"; else -> "5"
            }
        )
    }

    /** Moves the last price by up to two ticks and books a trade into the day and the minute bar. */
    private fun step(market: String, symbol: String, now: Long) {
        val last = prices.price(market, symbol) ?: return
        val tick = tickSize(market, last)
        val moved = last.add(tick.multiply(BigDecimal(random.nextInt(-2, 3)))).max(tick).setScale(scale(market), RoundingMode.HALF_UP)
        prices.setPrice(market, symbol, moved)
        val day = days.getOrPut("$market.$symbol") { Day(prices.prevClose(market, symbol) ?: last) }
        synchronized(day) {
            val qty = (random.nextInt(1, 20) * 100).toLong()
            day.lastQty = qty
            day.lastSide = if (moved >= last) 1 else 2
            day.high = day.high.max(moved)
            day.low = day.low.min(moved)
            day.volume += qty
            day.turnover = day.turnover.add(moved.multiply(BigDecimal(qty)))
            val minute = now - now % 60_000
            val bar = day.bar?.takeIf { it.start == minute }
                ?: Bar(minute, moved, moved, moved, moved, 0, BigDecimal.ZERO).also { day.bar = it }
            bar.h = bar.h.max(moved); bar.l = bar.l.min(moved); bar.c = moved
            bar.v += qty; bar.qv = bar.qv.add(moved.multiply(BigDecimal(qty)))
        }
    }

    private fun payload(sub: Sub, now: Long): Map<String, Any>? {
        val market = sub.market
        val symbol = sub.symbol
        if (sub.topic == "option_snapshot") return prices.optionSnapshot(symbol)
        val price = prices.price(market, symbol) ?: return null
        val day = days[("$market.$symbol")] ?: return null
        val e = exchangeId(market)
        val sc = scale(market)
        fun str(v: BigDecimal) = v.setScale(sc, RoundingMode.HALF_UP).toPlainString()
        synchronized(day) {
            return when (sub.topic) {
                "realtime" -> {
                    val prev = prices.prevClose(market, symbol) ?: price
                    val ch = price.subtract(prev)
                    // the app reads "ch" as the change ratio and "chp" as the change (RealtimeHKBean, StockSnap)
                    val ratio = if (prev.signum() == 0) BigDecimal.ZERO else ch.divide(prev, 4, RoundingMode.HALF_UP)
                    linkedMapOf(
                        "c" to str(price), "ch" to ratio.toPlainString(), "chp" to str(ch), "e" to e,
                        "h" to str(day.high), "l" to str(day.low), "mh" to "", "ml" to "", "o" to str(day.open),
                        "qv" to day.turnover.setScale(2, RoundingMode.HALF_UP).toPlainString(), "s" to symbol,
                        "sn" to prices.name(market, symbol), "t" to now, "v" to day.volume.toString(), "yh" to "", "yl" to "",
                        "timeMode" to 0, "prec" to str(prev), "tst" to "2", "state" to "TRADING", "sendTime" to now
                    )
                }
                "depth" -> {
                    val tick = tickSize(market, price)
                    val asks = (1..10).map { listOf(str(price.add(tick.multiply(BigDecimal(it)))), ((11 - it) * 1000 + it * 300).toString(), (it % 4 + 1).toString()) }
                    val bids = (0 until 10).map { listOf(str(price.subtract(tick.multiply(BigDecimal(it))).max(tick)), ((10 - it) * 1100 + it * 200).toString(), (it % 3 + 1).toString()) }
                    linkedMapOf(
                        "a" to asks, "b" to bids, "askBrokers" to emptyList<Any>(), "bidBrokers" to emptyList<Any>(),
                        "curId" to ids.incrementAndGet(), "e" to e, "o" to "", "s" to symbol, "t" to now.toString(),
                        "v" to day.volume.toString(), "timeMode" to 0, "tst" to 2
                    )
                }
                "trade" -> linkedMapOf(
                    "curId" to ids.incrementAndGet(), "v" to ids.get().toString(), "s" to symbol, "t" to now,
                    "bs" to day.lastSide, "p" to str(price), "q" to day.lastQty.toString(), "e" to e, "timeMode" to 0, "tst" to 2
                )
                "kline" -> {
                    val bar = day.bar ?: return null
                    linkedMapOf(
                        "a" to (if (bar.v == 0L) price.toDouble() else bar.qv.divide(BigDecimal(bar.v), 4, RoundingMode.HALF_UP).toDouble()),
                        "c" to str(bar.c), "curId" to ids.incrementAndGet(), "et" to bar.start + 59_999, "h" to str(bar.h), "l" to str(bar.l),
                        "o" to str(bar.o), "qv" to bar.qv.setScale(2, RoundingMode.HALF_UP).toPlainString(), "s" to symbol,
                        "sn" to prices.name(market, symbol), "t" to bar.start, "v" to bar.v.toString(), "e" to e, "tst" to 2, "timeMode" to 0
                    )
                }
                else -> null
            }
        }
    }
}
