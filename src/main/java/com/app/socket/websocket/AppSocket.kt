/*
 * Manages one OkHttp WebSocket for quote and push streams, plus the HTTP requests that seed its
 * data. configure must run before connect, subscribe or requestMarketSession, because it fills the
 * lateinit URL, scope, callbacks and client they read. When connect opens a socket, its listener
 * sets isConnect, replays every counted subscription, calls beginRetry and starts the heartbeat.
 * Closes, failures and missed heartbeats clear isConnect and hand off to RetryStrategy.retryLoop,
 * whose action runs connect again. subscribe and unsubscribe keep per-key reference counts in
 * subscribeNum so that resubscribe can resend them, and non-pong text frames go to onMessage.
 */
package com.app.socket.websocket

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.app.base.R
import com.app.base.bean.LevelTipsBean
import com.app.base.bean.UsOptionMarketBean
import com.app.base.bean.WSDepthBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.LogUtils
import com.app.base.utils.kt.getAppString
import com.app.net.api.quote.response.StockSnap
import com.app.net.repository.QuoteRepository
import com.app.net.repository.SSORepository
import com.app.socket.bean.SubscribeNum
import com.app.socket.bean.SubscribeType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class AppSocket {

    val showLog = true

    private lateinit var mClient: OkHttpClient
    private var newWebSocket: WebSocket? = null
    private lateinit var url: String
    private lateinit var onMessage: (String) -> Unit
    private lateinit var snap: (Map<String, StockSnap>) -> Unit
    private lateinit var depth: (Map<String, WSDepthBean>) -> Unit
    private lateinit var onResponseMsg: (Any) -> Unit
    /**
     * Reference count per key from getSubscribeKey. An entry exists only while its count is at
     * least 1, and its stored SubscribeType is what resubscribe sends again.
     */
    private val subscribeNum = ConcurrentHashMap<String, SubscribeNum>()
    /**
     * Compose state so the UI can observe the link. onOpen sets it to true; close, failure or
     * heartbeat timeout set it to false. The heartbeat loop also stops once it reads false.
     */
    val isConnect: MutableState<Boolean> = mutableStateOf(false)
    private var headers: Map<String, String>? = null
    private lateinit var coroutineScope: CoroutineScope
    lateinit var tag: String
    /**
     * Time of the last accepted requestMarketSession call, used for throttling. disconnect resets
     * it to 0 so the next request is not held back.
     */
    private var lastTime: Long = 0
    private var heartbeatJob: Job? = null
    @Volatile
    private var connectGeneration = 0
    /**
     * Refreshed both by a successful ping send and by a received pong frame, and compared against
     * HEARTBEAT_TIMEOUT_MS.
     */
    private var lastPongTimestamp: Long = 0
    private val HEARTBEAT_INTERVAL_MS = 15_000L
    private val HEARTBEAT_TIMEOUT_MS = 10_000L

    /**
     * With replay = 0, only collectors already active when resubscribe emits receive the tag.
     */
    private val _reconnectFlow = MutableSharedFlow<String>(replay = 0)
    val reconnectFlow: SharedFlow<String> = _reconnectFlow.asSharedFlow()

    /**
     * The retry action is connect. Listener callbacks check isStartRetry before launching
     * retryLoop.
     */
    val retryStrategy = RetryStrategy { connect() }


    fun configure(
        tag: String,
        url: String,
        headers: Map<String, String>?,
        coroutineScope: CoroutineScope,
        onMessage: (String) -> Unit,
        onSnapMsg: (Map<String, StockSnap>) -> Unit = {},
        onDepth: (Map<String, WSDepthBean>) -> Unit = {},
        onResponseMsg: (Any) -> Unit = {}
    ) {
        LogUtils.log(tag + url)
        this.tag = tag
        this.url = url
        this.headers = headers
        this.coroutineScope = coroutineScope
        this.onMessage = onMessage
        snap = onSnapMsg
        depth = onDepth
        this.onResponseMsg = onResponseMsg
        // 初始化 OkHttpClient 并设置超时时间
        this.mClient = OkHttpClient.Builder()
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .connectTimeout(3, TimeUnit.SECONDS)
            .build()
    }

    // 手动发送 HTTP 请求的方法

    @Synchronized
    fun requestMarketSession(isDelay: Boolean = false) {
        val time = System.currentTimeMillis()
        if (time - lastTime > 15 * 1000) {
            lastTime = time
            coroutineScope.launch {
                if (isDelay) delay(8000)
                QuoteRepository.marketSession(Exchange.US).onSuccess {
                    for (bean in it) {
                        onResponseMsg(bean)
                    }
                }
            }
        }
    }


    /**
     * Runs only after a ping could not be sent. Example: a successful ping at T followed by a
     * failed send at T+15 s gives 15 s > 10 s, so this is a timeout. A timestamp still at 0 always
     * counts as timed out.
     */
    private suspend fun checkHeartbeatTimeout() {
        val now = System.currentTimeMillis()
        val isTimeout = (now - lastPongTimestamp) > HEARTBEAT_TIMEOUT_MS
        if (isTimeout) {
            isConnect.value = false
            // Called inside the heartbeat coroutine, so the loop stays suspended until retryLoop
            // returns.
            retryStrategy.retryLoop()
        }
    }

    /**
     * 取消订阅
     */
    @Synchronized
    fun unsubscribe(subscribeType: SubscribeType) {
        for (symbol in subscribeType.symbols) {
            val subscribe = subscribeNum[subscribeType.getSubscribeKey(symbol)]
                ?: SubscribeNum(0, subscribeType)
            if (subscribe.subscribeNum - 1 > 0) {
                subscribeNum[subscribeType.getSubscribeKey(symbol)] =
                    subscribe.copy(subscribeNum = subscribe.subscribeNum - 1)
                LogUtils.log("二次取消订阅:" + subscribeType.getSubscribeKey(symbol))
            } else {
                sendUnsubscribeMessage(subscribeType)
                subscribeNum.remove(subscribeType.getSubscribeKey(symbol))
                LogUtils.log("取消订阅:" + subscribeType.getSubscribeKey(symbol) + " ")
            }
        }

        // Position types also hold a count under the empty-symbol key, mirroring subscribe.
        if (subscribeType is SubscribeType.Position) {
            val subscribe = subscribeNum[subscribeType.getSubscribeKey("")]
                ?: SubscribeNum(0, subscribeType)
            if (subscribe.subscribeNum - 1 > 0) {
                subscribeNum[subscribeType.getSubscribeKey("")] =
                    subscribe.copy(subscribeNum = subscribe.subscribeNum - 1)
                LogUtils.log("二次取消订阅:" + subscribeType.getSubscribeKey(""))
            } else {
                sendUnsubscribeMessage(subscribeType)
                subscribeNum.remove(subscribeType.getSubscribeKey(""))
                LogUtils.log("取消订阅:" + subscribeType.getSubscribeKey("") + " ")
            }
        }
    }

    /**
     * Emits the tag first, then sends subData for each stored entry. Several symbol keys that
     * share one SubscribeType send the same subData once per key.
     */
    fun resubscribe() {
        coroutineScope.launch {
            _reconnectFlow.emit(tag)
            subscribeNum.values.forEach { data ->
                sendSubscribeMessage(data.subscribeType)
            }
        }

    }

    /**
     * Returns false when there is no socket or when OkHttp refuses the message, for example
     * because the socket is closing or the outgoing queue is full.
     */
    fun send(s: String): Boolean {
        val b = newWebSocket?.send(s) == true
        return b
    }

    /**
     * Returns null when no socket exists, so callers cannot tell "not sent" from "no socket" by a
     * plain boolean check.
     */
    fun sendUnsubscribeMessage(subscribeType: SubscribeType): Boolean? {
        return newWebSocket?.send(subscribeType.cancelData)
    }

    fun sendSubscribeMessage(subscribeType: SubscribeType): Boolean {
        val b = newWebSocket?.send(subscribeType.subData) == true
        return b
    }

    /**
     * Cancels any previous job first, so only one loop runs. isConnect is checked before each 15 s
     * wait. After the wait, a ping is sent only if the socket is still connected; otherwise the
     * timeout check runs.
     */
    fun startHeartbeat() {
        stopHeartbeat()
        heartbeatJob = coroutineScope.launch(Dispatchers.IO) {
            while (isActive) {
                if (!isConnect.value) {
                    break
                }
                delay(HEARTBEAT_INTERVAL_MS)

                val success = isConnect.value && newWebSocket?.send("ping") == true
                if (success) {
                    lastPongTimestamp = System.currentTimeMillis()
                } else {
                    checkHeartbeatTimeout()
                }
            }
        }
    }

    /**
     * Cancellation takes effect at the loop's next suspension point, such as the delay.
     */
    fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * 订阅
     */
    @Synchronized
    fun subscribe(subscribeType: SubscribeType) {
        for (symbol in subscribeType.symbols) {
            val subscribe = (subscribeNum[subscribeType.getSubscribeKey(symbol)]
                ?: SubscribeNum(0, subscribeType)
            ).let { it.copy(subscribeNum = it.subscribeNum + 1) }
            subscribeNum[subscribeType.getSubscribeKey(symbol)] = subscribe
            if (subscribe.subscribeNum <= 1) {
                sendSubscribeMessage(subscribeType)
                LogUtils.log("订阅:" + subscribeType.subData)
            } else {
                sendSubscribeMessage(subscribeType)
                LogUtils.log("二次订阅:" + subscribeType.getSubscribeKey(symbol) + "  num:" + subscribe.subscribeNum)
            }
        }

        // Position types get an extra count under the empty-symbol key, which unsubscribe
        // decrements.
        if (subscribeType is SubscribeType.Position) {
            val subscribe = (subscribeNum[subscribeType.getSubscribeKey("")]
                ?: SubscribeNum(0, subscribeType)
            ).let { it.copy(subscribeNum = it.subscribeNum + 1) }
            subscribeNum[subscribeType.getSubscribeKey("")] = subscribe
            if (subscribe.subscribeNum <= 1) {
                sendSubscribeMessage(subscribeType)
                LogUtils.log("订阅:" + subscribeType.subData)
            } else {
                sendSubscribeMessage(subscribeType)
                LogUtils.log("二次订阅:" + subscribeType.getSubscribeKey("") + "  num:" + subscribe.subscribeNum)
            }
        }

        // A type carrying the isSnapShot param skips all HTTP seeding below.
        if (subscribeType.params.containsKey("isSnapShot")) return
        // realtime and option_snapshot fetch one snapshot for all symbols on the subscription's
        // exchange type and pass the map to snap.
        if (subscribeType.topic == "realtime" || subscribeType.topic == "option_snapshot") {
            coroutineScope.launch {
                QuoteRepository.getSnap(
                    subscribeType.symbols,
                    subscribeType.subscribeCode.exchangeBean.type
                )
                    .onSuccess {
                        snap(it)
                    }
            }
        }
        if (subscribeType.topic == "depth") {
            coroutineScope.launch {
                QuoteRepository.getDepth(
                    subscribeType.symbols,
                    subscribeType.subscribeCode.exchangeBean.type
                )
                    .onSuccess {
                        depth(it)
                    }
            }
        }
        // params["type"] goes through toString, so a missing key is sent as the text "null". A
        // null currentTime or nowTime falls back to the current time.
        if (subscribeType.topic == "symbol_state") {
            coroutineScope.launch {
                val optionCode = subscribeType.params["type"].toString()
                QuoteRepository.usOptionMarketType(optionCode).onSuccess {
                    onResponseMsg(
                        UsOptionMarketBean(
                            state = it.state,
                            time = it.currentTime ?: System.currentTimeMillis(),
                            sendTime = it.nowTime ?: System.currentTimeMillis()
                        )
                    )
                }
            }
        }
    }

    /**
     * Drops the counts without sending cancel messages, so a later resubscribe sends nothing.
     */
    fun clearSubscriptions() {
        subscribeNum.clear()
    }


    /**
     * Uses close code 1000, which onClosed treats as normal, so no retry starts. Resetting
     * lastTime lets the next market session request run at once.
     */
    fun disconnect() {
        newWebSocket?.close(1000, "Connection closed")
        lastTime = 0
    }

    /**
     * 使用OkHttp创建请求
     */
    @Synchronized
    fun connect() {
        val request = Request.Builder()
            .get()
            .url(url).apply {
                headers?.let {
                    for (header in it) {
                        addHeader(header.key, header.value)
                    }
                    addHeader("t", LocalUserUtils.token.value)
                }
            }.build()
        val generation = ++connectGeneration
        newWebSocket?.cancel()
        newWebSocket = mClient.newWebSocket(
            request,
            object : WebSocketListener() {
                // Any code other than 1000 starts retryLoop unless a retry is already running.
                // Unlike onFailure, this callback does not check the generation.
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    isConnect.value = false
                    stopHeartbeat()
                    // 非正常关闭时重试
                    if (code != 1000 && !retryStrategy.isStartRetry()) {
                        coroutineScope.launch {
                            retryStrategy.retryLoop()
                        }
                    }
                }

                // Code 4001 posts the request's "t" header (empty if absent) on REFRESH_TOKEN. The
                // socket held in newWebSocket is then closed with 1000.
                override fun onClosing(
                    webSocket: WebSocket,
                    code: Int,
                    reason: String
                ) {
                    super.onClosing(webSocket, code, reason)
                    stopHeartbeat()
                    if (code == 4001) {
                        //t过期
                        coroutineScope.launch {
                            Bus.getBus("REFRESH_TOKEN").post(webSocket.request().header("t").orEmpty())
                        }
                    }
                    newWebSocket?.close(1000, "Connection closed")
                }

                // Only the current generation may stop the heartbeat, clear isConnect or start
                // retrying.
                override fun onFailure(
                    webSocket: WebSocket,
                    t: Throwable,
                    response: Response?
                ) {
                    super.onFailure(webSocket, t, response)
                    if (generation != connectGeneration) return
                    stopHeartbeat()
                    isConnect.value = false
                    if (!retryStrategy.isStartRetry()) {
                        coroutineScope.launch {
                            retryStrategy.retryLoop()
                        }
                    }
                }

                // Any text frame containing "pong" counts as a heartbeat reply and is not
                // forwarded to onMessage.
                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    if (text.contains("pong")) {
                        lastPongTimestamp = System.currentTimeMillis()
                        return
                    }
                    this@AppSocket.onMessage(text)
                }

                // The quote gateway URL subscribes to LIQUIDATION, fetches HK then US liquidation
                // and requests the throttled market session. The chief-push URL checks level
                // permissions, then posts ws_reconnect.
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    if (url.contains("/quote-gateway-server/ws/v1")) {
                        send("{\"topic\":\"LIQUIDATION\",\"event\":\"SUB\",\"sendTime\":${System.currentTimeMillis()},\"version\":\"v2\"}")
                        coroutineScope.launch {
                            QuoteRepository.exchangeLiquidation(Exchange.HK).onSuccess {
                                onResponseMsg(it)
                            }
                            QuoteRepository.exchangeLiquidation(Exchange.US).onSuccess {
                                onResponseMsg(it)
                            }
                        }
                        requestMarketSession()
                    }
                    if (url.contains("/chief-push/ws/v1")) {
                        coroutineScope.launch {
                            SSORepository.queryPermission().getOrNull()?.let { re ->
                                if (re.hkStockUpgradeLevel2) {
                                    LocalUserUtils.refreshLevel()
                                    Bus.getBus("LevelTipsBean").post(
                                        LevelTipsBean(
                                            getAppString(R.string.level_change_tips),
                                            "LevelTips",
                                            true
                                        )
                                    )
                                }
                            }
                            //链接创建成功，通知重新刷新数据
                            Bus.getBus("ws_reconnect").post("")
                        }
                    }
                    // isConnect must be true before startHeartbeat, or the loop would exit on its
                    // first check. resubscribe restores every counted subscription on the new
                    // socket.
                    isConnect.value = true
                    resubscribe()
                    retryStrategy.beginRetry()
                    startHeartbeat()
                }
            }
        )
    }
}
