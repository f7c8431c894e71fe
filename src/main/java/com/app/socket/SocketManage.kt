/*
 * Owns one quote AppSocket and one push AppSocket in socketMap and configures both from the stored
 * base URLs. It turns their frames into Compose snapshot maps and replaying shared flows that
 * screens observe. Quote text frames go through dispatchQuote, which parses an envelope and routes
 * each data item by topic, while the quote socket's snapshot, depth and response callbacks write
 * their caches directly. Push frames are parsed as OrderSocketBean and handed to dispatchPush.
 * configure runs on first access and again on every connect.
 */
package com.app.socket

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.app.base.bean.ChainGreeksBean
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.ClearBean
import com.app.base.bean.ClearResponseBean
import com.app.base.bean.KlineBean
import com.app.base.bean.MarketResponseBean
import com.app.base.bean.OptionSummary
import com.app.base.bean.OrderSocketBean
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.SocketResponseBean
import com.app.base.bean.UsOptionMarketBean
import com.app.base.bean.WSDepthBean
import com.app.base.bean.WSTradeBean
import com.app.base.bean.toWSSUrl
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.utils.LogUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.socket.bean.SubscribeType
import com.app.socket.websocket.AppSocket
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds the quote socket (tags[0]) and the push socket (tags[1]) and the caches their frames fill.
 * Quote frames are SocketResponseBean envelopes keyed per topic; push frames are OrderSocketBean,
 * routed by dispatchPush.
 */
object SocketManage {

    const val QUOTE_TAG = "quote"
    const val PUSH_TAG = "push"

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so a throwing push
     * dispatch or clear update leaves later launches working.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val gson = Gson()

    /**
     * Order matters: socketFor takes the quote socket as tags[0], and connect opens the sockets in
     * this order, quote first.
     */
    val tags = listOf(QUOTE_TAG, PUSH_TAG)
    val socketMap = ConcurrentHashMap<String, AppSocket>()

    /**
     * JvmName renames the generated getter, which would otherwise be getRealtimeHK and clash with
     * the explicit function of that name below; the same holds for tradeHK, klineHK, clearMap and
     * clear.
     */
    @get:JvmName("realtimeHKMap")
    val realtimeHK: SnapshotStateMap<String, RealtimeHKBean> = mutableStateMapOf()
    val depthHK: SnapshotStateMap<String, WSDepthBean> = mutableStateMapOf()
    @get:JvmName("tradeHKMap")
    val tradeHK: SnapshotStateMap<String, WSTradeBean> = mutableStateMapOf()
    @get:JvmName("klineHKMap")
    val klineHK: SnapshotStateMap<String, KlineBean> = mutableStateMapOf()
    val miniChart: SnapshotStateMap<String, List<Float>> = mutableStateMapOf()
    /**
     * Keyed by iSymbolId when filled from quote-socket snapshots, and by the payload symbol (or
     * the frame symbol when that is empty) when filled from topic frames.
     */
    val optionChainSnapshots: SnapshotStateMap<String, ChainSnapshotBean> = mutableStateMapOf()
    val optionChainOrders: SnapshotStateMap<String, ChainSnapshotBean> = mutableStateMapOf()
    val optionChainGreeks: SnapshotStateMap<String, ChainGreeksBean> = mutableStateMapOf()
    val optionMarkets: SnapshotStateMap<String, UsOptionMarketBean> = mutableStateMapOf()
    private val optionSummary: SnapshotStateMap<String, OptionSummary> = mutableStateMapOf()
    val marketBean: SnapshotStateMap<String, MarketResponseBean> = mutableStateMapOf()

    /**
     * replay = 1 hands the latest value to every new collector, so a screen that subscribes late
     * still sees the current state.
     */
    @get:JvmName("clearMapFlow")
    val clearMap = MutableSharedFlow<Map<Exchange, ClearBean>>(replay = 1)
    @get:JvmName("clearFlow")
    val clear = MutableSharedFlow<ClearBean>(replay = 1)

    val quoteSocket: AppSocket?
        get() = socketMap[QUOTE_TAG]

    fun getRealtimeHK() = realtimeHK
    fun getTradeHK() = tradeHK
    fun getTradeMap() = tradeHK
    fun getKlineHK() = klineHK
    fun getOptionSummary() = optionSummary
    fun getClearMap() = clearMap
    fun getClear() = clear

    init {
        configure()
    }

    /**
     * (Re)configures both sockets with the current base URLs; a socket keeps its subscriptions.
     */
    private fun configure() {
        // getOrPut reuses the socket already stored for the tag. Trailing slashes are stripped
        // from the wss form of the stored URL before the gateway path is appended, so none remain
        // between the two parts.
        val quote = socketMap.getOrPut(QUOTE_TAG) { AppSocket() }
        quote.configure(
            QUOTE_TAG, MMKVHelper.quoteUrl.toWSSUrl().trimEnd('/') + QUOTE_GATEWAY_SERVER_URL,
            emptyMap(), scope,
            onMessage = { dispatchQuote(it) },
            onSnapMsg = { snaps ->
                for (snap in snaps.values) {
                    // Each snapshot goes to a JSON tree and back into RealtimeHKBean only to read
                    // its exchange. US option snapshots are then parsed again as ChainSnapshotBean
                    // and stored by iSymbolId; all others are kept in realtimeHK by subscribeCode.
                    val realtime = gson.fromJson(gson.toJsonTree(snap), RealtimeHKBean::class.java)
                    if (realtime.exchange == Exchange.USOption) {
                        optionChainSnapshots[realtime.iSymbolId] = gson.fromJson(gson.toJsonTree(snap), ChainSnapshotBean::class.java)
                    } else {
                        realtimeHK[realtime.subscribeCode] = realtime
                    }
                }
            },
            onDepth = { depths -> for (depth in depths.values) depthHK[depth.subscribeCode] = depth },
            onResponseMsg = { onResponse(it) }
        )
        val push = socketMap.getOrPut(PUSH_TAG) { AppSocket() }
        push.configure(
            PUSH_TAG, MMKVHelper.baseUrl.toWSSUrl().trimEnd('/') + PUSH_GATEWAY_SERVER_URL,
            emptyMap(), scope,
            onMessage = { text ->
                scope.launch {
                    // Each frame is parsed in its own coroutine on the Default dispatcher, so
                    // frames may be handled out of order. Malformed JSON or an exception from
                    // dispatchPush is logged with the raw text and the frame is dropped.
                    runCatching { gson.fromJson(text, OrderSocketBean::class.java)?.let { dispatchPush(it) } }
                        .onFailure { LogUtils.log("push frame dropped: $text") }
                }
            }
        )
    }

    fun connect() {
        configure()
        for (tag in tags) socketMap[tag]?.connect()
    }

    /**
     * Retry and heartbeat are stopped before the disconnect. isConnect is set false here directly,
     * and entries stay in socketMap for a later connect.
     */
    fun closeAllSockets() {
        for (socket in socketMap.values) {
            socket.retryStrategy.setStartRetry(false)
            socket.stopHeartbeat()
            socket.disconnect()
            socket.isConnect.value = false
        }
    }

    /**
     * Account topics go to the push socket, quote topics to the quote socket. UnRealtime is the
     * release of a Realtime subscription.
     */
    fun subscribe(subscribeType: SubscribeType) {
        // The UnRealtime check comes first so a release is never sent as a subscription; a missing
        // socket makes either call a no-op.
        if (subscribeType is SubscribeType.UnRealtime) return unsubscribe(subscribeType)
        socketFor(subscribeType)?.subscribe(subscribeType)
    }

    fun unsubscribe(subscribeType: SubscribeType) {
        socketFor(subscribeType)?.unsubscribe(subscribeType)
    }

    fun unSubscribe(subscribeType: SubscribeType) = unsubscribe(subscribeType)

    /**
     * Only Position goes to the push socket; every other type goes to the quote socket.
     */
    private fun socketFor(subscribeType: SubscribeType): AppSocket? =
        socketMap[if (subscribeType is SubscribeType.Position) PUSH_TAG else tags[0]]

    private fun onResponse(msg: Any) {
        when (msg) {
            is ClearResponseBean -> onClear(msg)
            is MarketResponseBean -> marketBean[msg.exchange.orEmpty()] = msg
            is UsOptionMarketBean -> optionMarkets[Exchange.USOption.type] = msg
        }
    }

    /**
     * Both steps run in one coroutine in this order, so the map update always precedes the
     * single-value emission.
     */
    private fun onClear(msg: ClearResponseBean) {
        val exchange = msg.exchange.typeToExchange()
        val bean = ClearBean(exchange, msg.status).apply { timestamp = msg.timestamp }
        scope.launch {
            updateClearMap(bean, exchange)
            emitNewClear(bean)
        }
    }

    /**
     * Routes one quote frame to its cache. Option topics are keyed by the option symbol, the
     * others by the payload's subscribeCode.
     */
    private fun dispatchQuote(text: String) {
        val frame = runCatching { gson.fromJson(text, SocketResponseBean::class.java) }.getOrNull()
        if (frame?.topic == null) {
            LogUtils.log("quote frame dropped: $text")
            return
        }
        // A null data list yields no iterations, and items under a topic not listed below are
        // skipped silently.
        for (item in frame.data.orEmpty()) {
            when (frame.topic) {
                SubscribeType.Realtime.TOPIC -> gson.fromJson(item, RealtimeHKBean::class.java).let {
                    it.timeMode = frame.timeMode
                    it.sendTime = frame.sendTime
                    realtimeHK[it.subscribeCode] = it
                }
                SubscribeType.Depth.TOPIC -> gson.fromJson(item, WSDepthBean::class.java).let {
                    it.timeMode = frame.timeMode
                    depthHK[it.subscribeCode] = it
                }
                SubscribeType.Trade.TOPIC -> gson.fromJson(item, WSTradeBean::class.java).let {
                    if (it.e.isEmpty()) it.e = Exchange.forType(frame.exchange).exchangeId
                    it.timeMode = frame.timeMode
                    tradeHK[it.subscribeCode] = it
                    scope.launch { postWsTradeBean(it) }
                }
                SubscribeType.KLine.TOPIC -> gson.fromJson(item, KlineBean::class.java).let {
                    it.timeMode = frame.timeMode
                    klineHK[it.subscribeCode] = it
                }
                SubscribeType.USOptionSnapshot.TOPIC -> gson.fromJson(item, ChainSnapshotBean::class.java).let {
                    optionChainSnapshots[it.symbol.ifEmpty { frame.symbol }] = it
                }
                SubscribeType.USOrder.TOPIC -> gson.fromJson(item, ChainSnapshotBean::class.java).let {
                    optionChainOrders[it.symbol.ifEmpty { frame.symbol }] = it
                }
                SubscribeType.USExtendSnap.TOPIC -> gson.fromJson(item, ChainGreeksBean::class.java).let {
                    optionChainGreeks[it.symbol] = it
                }
                SubscribeType.USVolumeStat.TOPIC -> gson.fromJson(item, OptionSummary::class.java).let {
                    // All items of one frame share the frame symbol as key, so when a frame holds
                    // several items the last one wins.
                    optionSummary[frame.symbol] = it
                }
                SubscribeType.UsOptionMarket.TOPIC -> gson.fromJson(item, UsOptionMarketBean::class.java).let {
                    it.sendTime = frame.sendTime
                    optionMarkets[Exchange.USOption.type] = it
                }
                // Market and liquidation items reuse the response-callback handlers, so both paths
                // fill marketBean and the clear flows in the same way.
                SubscribeType.Market.TOPIC -> onResponse(gson.fromJson(item, MarketResponseBean::class.java))
                LIQUIDATION_TOPIC -> onClear(gson.fromJson(item, ClearResponseBean::class.java))
            }
        }
    }

    private const val LIQUIDATION_TOPIC = "LIQUIDATION"
}
