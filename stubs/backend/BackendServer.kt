/*
 * Stand-in for the app's backend: every HTTP endpoint under the base URLs (MMKV keys baseUrl and
 * quoteUrl) that the jobs call (see the project's reference SERVER.md), served on 127.0.0.1 by
 * okhttp's MockWebServer. It answers in the app's envelope {code, msg, data} (code 0 = success,
 * data never null), keeps state from what the app sends (users and passwords, SMS/e-mail codes,
 * tokens with expiry and refresh, devices, accounts, watchlists, orders, positions) and computes
 * its answers from that state and from the symbols and prices in symbols.json (MarketData.kt).
 * Passwords arrive RSA-encrypted under a real one-time key that it hands out. Expired tokens get
 * HTTP 401 {code:-201,status:0}, kicked sessions 401 {code:-201,status:1}, sessions that must
 * re-verify 401 {code:-202}. The quote and push WebSockets are SocketFeeds.kt, routed by webSocket().
 *
 * Use: val server = BackendServer().start(); MMKVHelper.baseUrl = server.url; MMKVHelper.quoteUrl = server.url
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher

class BackendServer(val market: MarketData = MarketData.load()) {

    class User(
        val userId: String,
        val clientCode: String,
        var phone: String?,
        var countryCode: String?,
        var email: String?,
        var password: String?,
        var userType: Int = 0,
        var nickName: String = "",
    ) {
        val accounts = mutableListOf<Account>()
        var watchlist: String = ""
        var watchlistVersion: Long = 0
        var registrationId: String = ""
        val messageNotify = linkedMapOf("MESSAGE_NOTIFY_TRADE_MESSAGE" to "1", "MESSAGE_NOTIFY_NEW_SHARE_MESSAGE" to "1")
        val emailNotify = linkedMapOf(
            "EMAIL_NOTIFY_LOGIN" to "1", "EMAIL_NOTIFY_TRADE_DONE" to "1", "EMAIL_NOTIFY__TRADE_CANCELED" to "1",
            "EMAIL_NOTIFY_TRADE_REJECT" to "1", "EMAIL_NOTIFY_REJECT_MODIFY" to "1"
        )
        var timeRange = "15"
        val logins = mutableListOf<Map<String, Any?>>()
        val devices = mutableListOf<MutableMap<String, Any?>>()
        /** Subscribes HK level 2 quotes, which one session (device) at a time holds: the newest login, or the one that promoted. */
        var level2 = false
        var level2Session: String? = null
    }

    class Account(val user: User, val accountId: String, val accountType: String, val isGlobal: String) {
        val currency get() = if (isGlobal == "Y") "USD" else "HKD"
        val exchange get() = if (isGlobal == "Y") "US" else "HK"
        var cash: BigDecimal = BigDecimal.ZERO
        var frozen: BigDecimal = BigDecimal.ZERO
        /** symbol -> (quantity, average price) */
        val positions = linkedMapOf<String, Pair<Long, BigDecimal>>()
    }

    class Order(
        val orderNo: String,
        val account: Account,
        val symbol: SymbolData,
        val side: String,
        var qty: Long,
        var price: BigDecimal,
        val orderType: String,
        val channel: String,
        val time: Long = System.currentTimeMillis(),
    ) {
        var status = 301
        var cumQty = 0L
        var avgPrice = BigDecimal.ZERO
        val fills = mutableListOf<Map<String, Any?>>()
        val modifies = mutableListOf<Map<String, Any?>>()
        val fees get() = (price.multiply(BigDecimal(qty)).multiply(BigDecimal("0.001"))).max(BigDecimal(5)).setScale(2, RoundingMode.HALF_UP)
    }

    class Session(val user: User, var accessToken: String, var accessExpire: Long, var refreshToken: String, var refreshExpire: Long) {
        val sessionId = UUID.randomUUID().toString()
        var kicked = false
        var mustVerify = false
    }

    class Code(val target: String, val code: String, val bizId: String, val sessionKey: String, val purpose: String, val time: Long)

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val server = MockWebServer()
    private val users = ConcurrentHashMap<String, User>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val oneTimeKeys = ConcurrentHashMap<String, KeyPair>()
    private val codes = ConcurrentHashMap<String, Code>()
    private val resetSessions = ConcurrentHashMap<String, User>()
    /** sessionKey of a reset whose code matched several accounts -> those accounts (one, once chosen, until its phone's code is checked) */
    private val resetChoices = ConcurrentHashMap<String, List<User>>()
    private val orders = ConcurrentHashMap<String, Order>()
    private val tradeSecrets = ConcurrentHashMap<String, String>()
    private val seq = AtomicLong(100000)
    /** registerKey of a login from a device the user has not used -> (user, that device's fingerRequestId) */
    private val deviceChecks = ConcurrentHashMap<String, Pair<User, String>>()
    /** userId -> the banner ids that the user closed (banner/cancel) */
    private val closedBanners = ConcurrentHashMap<String, MutableSet<String>>()

    /** Lifetimes in seconds; tests may shorten them. */
    @Volatile var accessTokenLifetime = 7200L
    @Volatile var refreshTokenLifetime = 30L * 24 * 3600

    /** Every request the app made, in order (for tests that look at headers or bodies). */
    val requests: MutableList<RecordedRequest> = java.util.concurrent.CopyOnWriteArrayList()

    /** Requests that no route above answers. */
    val unknownPaths: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The newest app version the update check offers (upgradeType 0, a tip, when the app's is older): the latest of the data file's releases. */
    var latestVersion: String = releases().first().get("version").asString

    /** The domain list: virtual host -> its real hosts ("host:port"), the first the highest priority. */
    val virtualDomains = linkedMapOf<String, List<String>>()

    val port: Int get() = server.port
    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0): BackendServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun shutdown() { feeds.shutdown(); server.shutdown() }

    // ---------------------------------------------------------------- test-facing state access

    /** Adds a user with a password, an HK and a US account and starting cash; returns it. */
    fun addUser(account: String, password: String, userType: Int = 0): User {
        val email = account.takeIf { it.contains('@') }
        val phone = account.takeIf { email == null && it.all(Char::isDigit) }
        return createUser(phone, if (phone != null) "852" else null, email).also {
            it.password = password
            it.userType = userType
        }
    }

    fun user(account: String): User? = findUser(account, null)

    /** The last code "sent" by SMS or e-mail to a phone number or e-mail address. */
    fun sentCode(target: String): String? =
        codes.values.filter { it.target == target || it.target.endsWith(" $target") }.maxByOrNull { it.time }?.code

    /** Makes every access token of the user expire now (the refresh token stays valid). */
    fun expireAccessTokens(userId: String? = null) =
        sessions.values.filter { userId == null || it.user.userId == userId }.forEach { it.accessExpire = nowSec() - 1; feeds.expireToken(it.accessToken) }

    /** The session's next request gets 401 -201 status 1 (signed in elsewhere). */
    fun kick(userId: String) = sessions.values.filter { it.user.userId == userId }.forEach { it.kicked = true }

    /** The session's next trade request gets 401 -202 until POST user/verify succeeds. */
    fun requireVerify(userId: String) = sessions.values.filter { it.user.userId == userId }.forEach { it.mustVerify = true }

    /** Fills a working order at its price (the stand-in has no matching engine). */
    fun fillOrder(orderNo: String) = synchronized(this) { orders[orderNo]?.let { fill(it, it.qty - it.cumQty, it.price) } }

    fun setPrice(symbol: String, price: String) { market.find(symbol)?.price = BigDecimal(price) }

    /** The user has signed in only on [deviceId] so far: a login from any other device must be verified. */
    fun usedOnlyOn(account: String, deviceId: String) { user(account)!!.devices.first()["deviceId"] = deviceId }

    /** The user logs in on another device (which takes the HK level 2 quotes from this one). */
    fun loginElsewhere(account: String) { newSession(user(account)!!) }

    /** The numbers of the user's orders, oldest first. */
    fun orderNos(userId: String): List<String> = orders.values.filter { it.account.user.userId == userId }.sortedBy { it.time }.map { it.orderNo }

    // ---------------------------------------------------------------- dispatch

    private class Call(val req: RecordedRequest, val path: String, val body: JsonObject, val session: Session?) {
        fun q(name: String): String? = req.requestUrl?.queryParameter(name)
        fun s(name: String): String? = body.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        val user get() = session!!.user
    }

    private class Reply(val code: Int, val msg: String, val data: Any?, val http: Int = 200)

    private fun ok(data: Any?) = Reply(0, "success", data ?: emptyMap<String, Any>())
    private fun fail(code: Int, msg: String) = Reply(code, msg, null)

    private val whitelist = listOf(
        "/sso-server/api/v3/user/login", "/sso-server/api/v2/common/getOneTimeKey",
        "/sso-server/api/v2/user/device/register/code/send", "/sso-server/api/v3/user/device/register",
        "/sso-server/api/v3/user/device/login", "/sso-server/api/v3/session/refresh/token",
        "/sso-server/api/v2/common/fingerprint/config",
        // no session needed before login
        "/chief-common-support/", "/sso-server/api/v2/user/register", "/sso-server/api/v2/user/password/code/",
        "/sso-server/api/v2/user/password/account/choice", "/sso-server/api/v2/user/password/reset",
        "/sso-server/api/v2/user/login/code/send", "/sso-server/api/v2/invitation/",
        "/quote-api/api/v1/symbol/basic/sync", "/chief-custom/", "/chief-operations/",
    )
    private val needsVerify = listOf("/chief-trader-x/v1/top/orders/")

    private fun handle(req: RecordedRequest): MockResponse {
        requests += req
        val path = (req.requestUrl?.encodedPath ?: req.path ?: "/").replace(Regex("/+"), "/")
        webSocket(req, path)?.let { return it }
        bannerImage(path)?.let { return it }
        val text = req.body.clone().readUtf8()
        val body = runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { JsonObject() }
        val token = req.getHeader("authorization")?.removePrefix("Bearer")?.trim().orEmpty()
        val session = sessions.values.firstOrNull { it.accessToken == token && token.isNotEmpty() }
        if (whitelist.none { path.startsWith(it) }) {
            when {
                session == null -> return unauthorized(-201, 0, "token invalid")
                session.kicked -> return unauthorized(-201, 1, "signed in on another device")
                session.accessExpire < nowSec() -> return unauthorized(-201, 0, "token expired")
                session.mustVerify && needsVerify.any { path.startsWith(it) } -> return unauthorized(-202, 0, "verify password")
            }
        }
        val reply = try {
            synchronized(this) { route(req.method ?: "GET", path, Call(req, path, body, session)) }
        } catch (e: Exception) {
            fail(-1, e.toString())
        }
        val json = JsonObject().apply {
            addProperty("code", reply.code)
            addProperty("msg", reply.msg)
            add("data", reply.data?.let { gson.toJsonTree(it) })
        }
        return MockResponse().setResponseCode(reply.http).setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(json))
    }

    private fun unauthorized(code: Int, status: Int, msg: String) = MockResponse().setResponseCode(401)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "status" to status, "msg" to msg, "data" to null)))

    /** The quote and push WebSockets (SocketFeeds.kt), over the same prices and sessions. */
    val feeds = SocketFeeds(object : FeedPrices {
        override fun price(market: String, symbol: String) = this@BackendServer.market.find(symbol, market)?.price
        override fun setPrice(market: String, symbol: String, price: BigDecimal) { this@BackendServer.market.find(symbol, market)?.price = price }
        override fun prevClose(market: String, symbol: String) = this@BackendServer.market.find(symbol, market)?.prevClose
        override fun name(market: String, symbol: String) = this@BackendServer.market.find(symbol, market)?.enName ?: symbol
        override fun optionSnapshot(symbol: String) = options.parse(symbol)?.let(options::chainSnapshot)
    }, tokenValid = { t -> sessions[t.orEmpty()]?.let { !it.kicked && it.accessExpire >= nowSec() } == true })

    private fun webSocket(req: RecordedRequest, path: String): MockResponse? = feeds.upgrade(path, req.getHeader("t"))

    private fun route(method: String, path: String, c: Call): Reply = when ("$method $path") {
        // ------------------------------------------------------------ SSO: login and session
        "GET /chief-common-support/geetest/v2/getVerifyCodeTypeGeetestAppId" -> ok("stub-captcha-id")
        "POST /sso-server/api/v2/common/getOneTimeKey" -> oneTimeKey()
        "GET /sso-server/api/v2/common/fingerprint/config" -> ok(mapOf("fingerprintHost" to url, "fingerprintPublicKeys" to "stand-in"))
        "POST /sso-server/api/v3/user/login" -> login(c)
        "GET /sso-server/api/v2/current/user" -> ok(userBean(c.user, c.session))
        "GET /sso-server/api/v3/session/refresh/token" -> refresh(c.q("token"))
        "GET /sso-server/api/v2/session/check" -> ok(mapOf("isApiCallExpired" to c.session!!.mustVerify))
        "GET /sso-server/api/v2/current/permission" -> ok(mapOf(
            "userId" to c.user.userId, "clientCode" to c.user.clientCode, "sessionId" to c.session!!.sessionId,
            "hkStockUpgradeLevel2" to (c.user.level2 && c.user.level2Session != c.session!!.sessionId), "ip" to "127.0.0.1", "perms" to perms(c.session)))
        "POST /sso-server/api/v2/session/permission/promote" -> ok(c.user.level2.also { if (it) c.user.level2Session = c.session!!.sessionId })
        "POST /sso-server/api/v2/user/verify" -> verify(c)
        "POST /sso-server/api/v2/user/login/code/send" -> sendCode(phoneKey(c.s("countryCode"), c.s("phone")), "login",
            mustExist = true)
        "POST /sso-server/api/v2/user/logout" -> { sessions.remove(c.session!!.accessToken); ok(true) }
        "POST /sso-server/api/v2/user/account/switch" -> ok(true)
        "POST /sso-server/api/v2/user/login/history" -> page(c, c.user.logins.groupBy { it["loginDate"] }
            .map { (date, list) -> mapOf("date" to date, "history" to list) })
        // ------------------------------------------------------------ SSO: devices
        "POST /sso-server/api/v2/user/device/register/code/send" -> sendCode(phoneKey(c.s("countryCode"), c.s("phone")), "device")
        "POST /sso-server/api/v3/user/device/register" -> registerDevice(c)
        "POST /sso-server/api/v2/device/list" -> page(c, c.user.devices)
        "POST /sso-server/api/v2/device/remove" -> {
            val id = c.s("id")?.toIntOrNull()
            ok(if (id != null) c.user.devices.removeIf { it["id"] == id } else c.user.devices.removeIf { it["isCurrentDevice"] != true }.let { true })
        }
        // ------------------------------------------------------------ SSO: register and passwords
        "GET /sso-server/api/v2/invitation/specific/code/list" -> ok(mapOf("specifiedChannelCode" to emptyList<String>(),
            "specifiedChannelCodeRegex" to emptyList<String>(), "blackListCode" to emptyList<String>()))
        "POST /sso-server/api/v2/user/register/code/send" -> sendCode(registerTarget(c), "register", mustNotExist = true)
        "POST /sso-server/api/v2/user/register" -> register(c)
        "POST /sso-server/api/v2/user/initialize/password" -> {
            c.user.password = decrypt(c.s("oneTimeKeyId"), c.s("password")) ?: return fail(-1, "password decrypt failed")
            ok(mapOf("token" to tokenBean(c.session!!), "success" to true, "status" to 0))
        }
        "POST /sso-server/api/v2/user/password/code/send" -> sendCode(
            if (c.s("channelType") == "EMAIL") c.s("email").orEmpty() else phoneKey(c.s("countryCode"), c.s("phone")), "reset", mustExist = true, sessionKey = c.s("sessionKey"))
        "POST /sso-server/api/v2/user/password/code/verify" -> resetVerify(c)
        "POST /sso-server/api/v2/user/password/account/choice" -> {
            val key = c.s("sessionKey").orEmpty()
            val user = resetChoices[key]?.firstOrNull { it.clientCode.equals(c.s("account"), true) } ?: return ok(mapOf("status" to "5", "msg" to "account"))
            // an account with a phone is confirmed by a code sent to that phone
            if (user.phone != null) { resetChoices[key] = listOf(user); return ok(mapOf("status" to "4", "msg" to "", "sessionKey" to key, "clientCodes" to listOf(user.clientCode))) }
            resetChoices.remove(key)
            resetSessions[key] = user
            ok(mapOf("status" to "0", "msg" to "", "sessionKey" to c.s("sessionKey"), "clientCodes" to listOf(user.clientCode)))
        }
        "POST /sso-server/api/v2/user/password/reset" -> {
            val user = resetSessions.remove(c.s("sessionKey").orEmpty()) ?: return ok(mapOf("status" to "5", "msg" to "session expired"))
            user.password = decrypt(c.s("oneTimeKeyId"), c.s("password")) ?: return fail(-1, "password decrypt failed")
            ok(mapOf("status" to "0", "msg" to "", "sessionKey" to "", "clientCodes" to listOf(user.clientCode)))
        }
        "POST /sso-server/api/v2/user/password/change" -> {
            val key = c.s("oneTimeKeyId")
            val old = decrypt(key, c.s("oldPassword"), keep = true)
            val new = decrypt(key, c.s("newPassword"))
            if (old == null || new == null || old != c.user.password) ok(mapOf("msg" to "wrong password", "status" to 1))
            else { c.user.password = new; ok(mapOf("msg" to "", "status" to 0)) }
        }
        // ------------------------------------------------------------ SSO: settings
        "POST /chief-message-server/engagelab/bind" -> { c.user.registrationId = c.s("registrationId").orEmpty(); ok(true) }
        "GET /sso-server/api/v2/user/param/message/notify/list" -> ok(c.user.messageNotify.map { mapOf("type" to it.key, "configValue" to it.value) })
        "POST /sso-server/api/v2/user/param/message/notify/update" -> { c.user.messageNotify[c.s("type").orEmpty()] = c.s("configValue").orEmpty(); ok(true) }
        "GET /sso-server/api/v2/user/param/email/notify/list" -> ok(c.user.emailNotify.map { mapOf("type" to it.key, "configValue" to it.value) })
        "POST /sso-server/api/v2/user/param/email/notify/update" -> { c.user.emailNotify[c.s("type").orEmpty()] = c.s("configValue").orEmpty(); ok(true) }
        "GET /sso-server/api/v2/user/param/time/range/config" -> ok(listOf("15", "30", "60", "0").map {
            mapOf("type" to it, "value" to it, "desc" to if (it == "0") "Never" else "$it min", "checked" to (it == c.user.timeRange)) })
        "POST /sso-server/api/v2/user/param/time/range/config/update" -> { c.user.timeRange = c.q("timeRange").orEmpty(); ok(true) }
        // ------------------------------------------------------------ fund and accounts
        "GET /chief-fundAccount-server/top/account/listAll" -> ok(c.user.accounts.map(::accountBean))
        "GET /chief-fundAccount-server/top/account/V2/getAccountBalanceSummary" -> ok(balance(account(c, c.q("AccountID")) ?: return noAccount()))
        "POST /chief-fundAccount-server/top/order/maxBuy" -> maxBuy(c)
        "POST /chief-fundAccount-server/top/instrument/V2/balanceDetail" -> positions(account(c, c.s("AccountID")) ?: return noAccount(), c.s("Symbol"))
        "POST /chief-fundAccount-server/asset/getBasicNav" -> {
            val nav = c.user.accounts.fold(BigDecimal.ZERO) { s, a -> s + market.toHkd(nav(a), a.currency) }.setScale(2, RoundingMode.HALF_UP)
            ok(mapOf("result" to "success", "valueDate" to day(), "nav" to nav.toPlainString(), "navWoInsurance" to nav.toPlainString(),
                "navWoInsuranceUsd" to nav.divide(BigDecimal("7.8"), 2, RoundingMode.HALF_UP).toPlainString(),
                "navWoInsuranceCny" to nav.multiply(BigDecimal("0.92")).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "change" to "0", "rt" to "1", "ref" to "HKD"))
        }
        "GET /chief-fundAccount-server/top/account/cashBalanceSingle" -> {
            val a = account(c, c.q("accountId")) ?: return noAccount()
            ok(listOf(mapOf("accountId" to a.accountId, "accountType" to a.accountType, "currency" to a.currency,
                "curAvail" to (a.cash - a.frozen).toPlainString(), "curOutstanding" to "0", "ledger" to a.cash.toPlainString(),
                "maxWithdrawal" to (a.cash - a.frozen).toPlainString(), "cashIO" to "0", "freeze" to a.frozen.toPlainString(),
                "t1Outstanding" to "0", "bpFreeze" to "0", "navOffset" to "0", "CashInTransit" to "0", "cashHold" to "0")))
        }
        "POST /chief-fundAccount-server/top/instrument/optionChains" -> ok(emptyList<Any>())
        "POST /chief-fundAccount-server/top/account/balanceOrders" -> {
            val a = account(c, c.s("AccountID")) ?: return noAccount()
            ok(mapOf("Holding" to (a.positions[market.find(c.s("Symbol"))?.symbol]?.first ?: 0L).toString()))
        }
        "POST /chief-fundAccount-server/top/account/accountLogonTuple",
        "POST /chief-fundAccount-server/top/account/accountSwitchLogonTuple" -> ok(true)
        "POST /chief-operations/api/v1/banner/get" -> ok(strings(c, "bannerIds").filter { c.session?.let { s -> closedBanners[s.user.userId]?.contains(it) } != true }
            .mapNotNull { id -> market.banners.firstOrNull { it.get("bannerId").asString == id } }.map(::banner))
        "POST /chief-operations/api/v1/banner/cancel" -> ok(closedBanners.getOrPut(c.user.userId) { ConcurrentHashMap.newKeySet() }.add(c.s("bannerId").orEmpty()))
        "GET /chief-operations/api/v1/app/latest/ver" -> {
            val current = c.q("curVer")?.removePrefix("v").orEmpty()
            val newer = latestVersion.split('.').map { it.toIntOrNull() ?: 0 }
                .zip(current.split('.').map { it.toIntOrNull() ?: 0 } + listOf(0, 0, 0)).firstOrNull { it.first != it.second }
                ?.let { it.first > it.second } ?: false
            ok(mapOf("upgradeType" to if (newer) 0 else 9, "upgradeVersion" to latestVersion,
                "upgradeDesc" to releases().firstOrNull { it.get("version").asString == latestVersion }?.get("upgradeDesc")?.asString.orEmpty(),
                "currentVersion" to current, "downloadUrl" to "$url/download/app-$latestVersion.apk", "minAppVersion" to "", "maxAppVersion" to ""))
        }
        "POST /chief-operations/api/v1/app/upgrade/list" -> page(c, releases().map { mapOf("version" to it.get("version").asString,
            "publishTime" to it.get("publishTime").asString, "upgradeDesc" to it.get("upgradeDesc").asString,
            "downloadUrl" to "$url/download/app-${it.get("version").asString}.apk") })
        "GET /chief-operations/virtualDomain/list" -> ok(virtualDomains.entries.mapIndexed { i, (vr, reals) -> mapOf("id" to "${i + 1}",
            "vrDomain" to vr, "protocol" to "http", "desc" to "", "checkPath" to "/chief-operations/virtualDomain/check",
            "realDomains" to reals.mapIndexed { p, real -> mapOf("real" to real, "weight" to "1", "priority" to "${p + 1}") }) })
        "GET /chief-operations/virtualDomain/check" -> ok(true)
        "GET /chief-custom/api/v1/symbol/spread-table" -> {
            val type = c.q("exchangeType") ?: "HK"
            ok(mapOf("hasChange" to (c.q("version") != market.version), "version" to market.version,
                "spreadTable" to gson.toJson(market.spreadTables.get(type) ?: market.spreadTables.get("HK"))))
        }
        // ------------------------------------------------------------ trade
        "GET /chief-trader-x/top/secret/once/fetch" -> {
            val id = UUID.randomUUID().toString()
            val secret = UUID.randomUUID().toString().replace("-", "")
            tradeSecrets[id] = secret
            ok(mapOf("secretId" to id, "secret" to secret))
        }
        "POST /chief-trader-x/v1/top/orders/new" -> newOrder(c, c.s("AccountID"), c.s("Symbol"), c.s("Exchange"), c.s("BuySell"), c.s("Qty"), c.s("Price"), c.s("OrderType"), c.s("Channel"))
        "POST /chief-trader-x/v1/top/orders/optionsNew" -> newOrder(c, c.s("accountID"), c.s("symbolId"), c.s("exchange"), c.s("buySell"), c.s("qty"), c.s("price"), c.s("orderType"), c.s("channel"), optionSymbol(c.s("symbolId")))
        "POST /chief-trader-x/v1/top/orders/listByAccountId" -> {
            val a = account(c, c.s("AccountID")) ?: return noAccount()
            ok(orders.values.filter { it.account == a && (c.s("Symbol").isNullOrEmpty() || it.symbol == market.find(c.s("Symbol"))) &&
                (c.s("Exchange").isNullOrEmpty() || it.symbol.exchange == c.s("Exchange")) }
                .sortedByDescending { it.time }.map(::orderRow))
        }
        "POST /chief-trader-x/v1/top/orders/modify" -> {
            val o = order(c, c.s("OrderNo")) ?: return fail(-1, "order not found")
            if (!o.working()) return fail(-1, "order can't be modified")
            val qty = c.s("Qty")?.toBigDecimalOrNull()?.toLong() ?: o.qty
            val price = c.s("Price")?.toBigDecimalOrNull() ?: o.price
            o.modifies += mapOf("OrderNo" to o.orderNo, "Exchange" to o.symbol.exchange, "SeqNo" to (o.modifies.size + 1).toString(),
                "OrderQty" to qty.toString(), "Price" to price.toPlainString(), "OldOrderQty" to o.qty.toString(), "OldPrice" to o.price.toPlainString(),
                "Channel" to c.s("Channel"), "RequestDateTime" to time(), "SendDateTime" to time(), "ResponseDateTime" to time(), "Comment" to "",
                "RejRsnEN" to "", "RejRsnTW" to "", "RejRsnCN" to "")
            o.qty = qty; o.price = price
            ok(true)
        }
        "POST /chief-trader-x/v1/top/orders/cancel" -> {
            val o = order(c, c.s("OrderNo")) ?: return fail(-1, "order not found")
            if (!o.working()) return fail(-1, "order can't be cancelled")
            cancel(o)
            ok(true)
        }
        "POST /chief-trader-x/v1/top/orders/bulkCancel" -> {
            val a = account(c, c.s("AccountID")) ?: return noAccount()
            orders.values.filter { it.account == a && it.working() && (c.s("Exchange").isNullOrEmpty() || it.symbol.exchange == c.s("Exchange")) }
                .forEach(::cancel)
            ok(true)
        }
        "POST /chief-trader-x/v1/top/orders/release" -> {
            val o = order(c, c.s("OrderNo")) ?: return fail(-1, "order not found")
            if (o.status == 101) o.status = 301
            ok(true)
        }
        "GET /chief-trader-x/v1/top/orders/listSingle" -> ok(orderDetail(order(c, c.q("OrderNo")) ?: return fail(-1, "order not found")))
        "GET /chief-trader-x/v1/top/orders/fillListByOrders" -> ok(order(c, c.q("OrderNo"))?.fills ?: return fail(-1, "order not found"))
        "GET /chief-trader-x/v1/top/orders/modifyList" -> ok(order(c, c.q("OrderNo"))?.modifies ?: return fail(-1, "order not found"))
        "GET /chief-trader-x/v1/top/orders/getFees" -> ok(fees(order(c, c.q("OrderNo"))?.let { if (it.cumQty > 0) it.fees else BigDecimal.ZERO }
            ?: return fail(-1, "order not found")))
        "POST /chief-trader-x/v1/top/orders/feesCalcByOnce" -> {
            val amount = (c.s("Price")?.toBigDecimalOrNull() ?: BigDecimal.ZERO).multiply(c.s("Qty")?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
            val fee = amount.multiply(BigDecimal("0.001")).max(BigDecimal(5)).setScale(2, RoundingMode.HALF_UP)
            ok(mapOf("buyFees" to fees(fee), "sellFees" to fees(fee.add(amount.multiply(BigDecimal("0.0013")).setScale(2, RoundingMode.HALF_UP)))))
        }
        "POST /chief-trader-x/v1/top/orders/txnHistory" -> {
            val a = account(c, c.s("AccountID")) ?: return noAccount()
            ok(orders.values.filter { it.account == a && it.cumQty > 0 && (c.s("Symbol").isNullOrEmpty() || it.symbol == market.find(c.s("Symbol"))) }
                .map { mapOf("Desc" to it.symbol.enName, "TxnType" to "TRADE", "Amount" to it.avgPrice.multiply(BigDecimal(it.cumQty)).toPlainString(),
                    "Currency" to it.symbol.currency, "TxnDate" to day(it.time), "SettleDate" to day(it.time), "Side" to it.side,
                    "Qty" to it.cumQty.toString(), "SymbolName" to it.symbol.enName, "Symbol" to it.symbol.symbol, "Price" to it.avgPrice.toPlainString()) })
        }
        "POST /chief-trader-x/order/archive/page" -> page(c, orders.values.filter { it.account.user == c.user && c.s("status").let { f -> f.isNullOrEmpty() || f == "ALL" || f == statusGroup(it.status) } }
            .sortedByDescending { it.time }.map { orderRow(it) + mapOf("statusFlag" to statusFlag(it)) })
        "GET /chief-ipo-server/ipo/app/home" -> ok(mapOf("result" to "success", "success" to true,
            "model" to mapOf("ipoCards" to market.ipos.map(::ipoCard), "ipoCount" to (1..3).zip(listOf("current", "waiting", "listed"))
                .associate { (status, key) -> key to market.ipos.count { it.get("ipoStatus").asInt == status } })))
        // ------------------------------------------------------------ quote
        "POST /quote-api/api/v1/symbol/basic/sync" -> {
            val since = c.s("version")?.toIntOrNull() ?: 0
            val changed = market.changedSince(since)
            val deleted = if (c.s("withDeleteSymbol") == "true") market.delistedSince(since) else emptyList()
            ok(mapOf("changeSymbols" to changed.map(::symbolInfo), "deleteSymbols" to deleted.map(::symbolInfo),
                "currentVersion" to market.version, "hasChange" to changed.isNotEmpty(), "hasDelete" to deleted.isNotEmpty()))
        }
        "POST /quote-api/api/v1/symbol/basic/getSnap" -> ok(symbolsOf(c).associate { it.symbolId to snap(it) })
        "POST /quote-api/api/v1/symbol/basic/getDepth" -> ok(symbolsOf(c).associate { it.symbolId to depth(it) })
        "GET /quote-api/api/v1/symbol/query-symbol-stat-detail" -> ok(symbolDetail(market.find(c.q("symbolCode"), c.q("exchange") ?: "HK") ?: return noSymbol()))
        "GET /quote-api/api/v1/us/symbol/query-us-symbol-stat-detail" -> {
            val s = market.find(c.q("symbolCode"), "US") ?: return noSymbol()
            val session = mapOf("change" to s.change.toPlainString(), "high" to s.high.toPlainString(), "low" to s.low.toPlainString(),
                "open" to s.open.toPlainString(), "turnover" to s.turnover.toPlainString(), "volume" to s.volume.toString(),
                "nominal" to s.price.toPlainString(), "changePercent" to s.changeRatio.toPlainString())
            ok(symbolDetail(s) + mapOf("preDetail" to session, "postDetail" to session, "change" to s.change.toPlainString(),
                "changePercent" to s.changeRatio.toPlainString(), "nominal" to s.price.toPlainString(), "userLevel" to "LV1"))
        }
        "POST /quote-api/api/v1/get-day-close-price" -> {
            val s = market.find(c.s("symbol"), c.s("exchange")) ?: return noSymbol()
            ok(mapOf("dayClose" to s.price.toPlainString(), "lastDayClose" to s.prevClose.toPlainString()))
        }
        "POST /quote-api/api/v1/klines" -> klines(c)
        "POST /quote-api/api/v1/klines/m5" -> ok(strings(c, "symbolList").mapNotNull { code -> market.find(code)?.let { code to it.closes(48, "5m") } }.toMap())
        "POST /quote-api/api/v1/symbol/trade-list", "POST /quote-api/api/v1/us/symbol/query-us-trade-list" -> {
            val s = market.find(c.s("symbol"), c.s("exchange")) ?: return noSymbol()
            val size = c.s("pageSize")?.toIntOrNull() ?: 20
            // a trade every 3 s, the same one at each request (the day's tape taken round by its time), newest first
            val before = c.s("minTime")?.toLongOrNull() ?: ((System.currentTimeMillis() / 3000 + 1) * 3000)
            val tape = s.trades(DAY_TRADES, "tick")
            val rows = (1..size).map { before - it * 3000L }.map { t -> tape[Math.floorMod(t / 3000, DAY_TRADES.toLong()).toInt()].let { (p, qty, side) ->
                mapOf("amount" to p.multiply(BigDecimal(qty)).toPlainString(), "exchangeId" to s.exchangeId.toInt(),
                "price" to p.toPlainString(), "quantity" to qty.toString(), "side" to side, "symbol" to s.symbolId,
                "tradeId" to "${s.symbolId}-$t", "tradeTime" to t, "tradingSessionType" to 2) } }
            ok(mapOf("rows" to rows, "total" to rows.size))
        }
        "POST /quote-api/api/v1/symbol/turnover-distribution" -> {
            val s = market.find(c.s("symbol"), c.s("exchange")) ?: return noSymbol()
            val prices = s.closes(10, "dist").distinct().sorted()
            val total = prices.indices.sumOf { s.volume / 20 + it * 1000L }
            val items = prices.mapIndexed { i, p ->
                val v = s.volume / 20 + i * 1000L
                mapOf("buyVolume" to (v * 2 / 5).toString(), "sellVolume" to (v * 2 / 5).toString(), "eqVolume" to (v / 5).toString(),
                    "countVolume" to v.toString(), "price" to p.toPlainString(), "volumePre" to BigDecimal(v).divide(BigDecimal(total), 4, RoundingMode.HALF_UP).toPlainString(), "maxCountVolume" to (s.volume / 20 + 9000).toString(),
                    "tag" to (p == s.price)) }
            ok(mapOf("items" to items))
        }
        "POST /quote-api/api/v1/symbol/funding-analysis" -> funding(c)
        "GET /quote-api/api/v1/symbol/basic/compInfo" -> {
            val s = market.find(c.q("symbol"), c.q("exchange")) ?: return noSymbol()
            ok(mapOf("symbol" to s.symbol, "compName" to s.enName, "director" to emptyList<String>(), "activities" to s.enName))
        }
        "POST /quote-api/api/app/market/v1/query-symbol-stat" -> rank(c)
        "POST /quote-api/api/v1/sector/detail" -> {
            val ex = c.s("exchange") ?: "HK"
            val list = market.sectors.filter { it.get("exchange").asString == ex }.map { sec ->
                val members = market.symbols.filter { it.sector == sec.get("code").asString }
                mapOf("code" to sec.get("code").asString, "name" to sec.get("name").asString,
                    "changePer" to members.map { it.changePercent }.fold(BigDecimal.ZERO, BigDecimal::add)
                        .divide(BigDecimal(members.size.coerceAtLeast(1)), 2, RoundingMode.HALF_UP).toPlainString(),
                    "sectorUp" to members.count { it.change.signum() > 0 }, "sectorDown" to members.count { it.change.signum() < 0 },
                    "sectorEq" to members.count { it.change.signum() == 0 },
                    "symbolDetails" to members.sortedByDescending { it.changePercent }.take(c.s("pageSize")?.toIntOrNull() ?: members.size).map {
                        mapOf("symbolCode" to it.symbol, "symbolName" to it.enName, "changePercent" to it.changePercent.toPlainString()) })
            }.let { if (c.s("isAsc") == "asc") it.sortedBy { m -> BigDecimal(m["changePer"] as String) } else it.sortedByDescending { m -> BigDecimal(m["changePer"] as String) } }
            ok(mapOf("sectorDetails" to list.take(c.s("sectorNum")?.toIntOrNull() ?: list.size)))
        }
        "POST /quote-api/api/v1/sector/detailList" -> {
            val members = market.symbols.filter { it.sector == c.s("code") }
            val cap = members.fold(BigDecimal.ZERO) { s, m -> s + m.marketCap }
            ok(mapOf("marketCapital" to cap.toPlainString(),
                "sectorUp" to members.count { it.change.signum() > 0 }, "sectorDown" to members.count { it.change.signum() < 0 },
                "sectorEq" to members.count { it.change.signum() == 0 }, "nominal" to "0", "change" to "0",
                "changePercent" to members.fold(BigDecimal.ZERO) { s, m -> s + m.changeRatio }.divide(BigDecimal(members.size.coerceAtLeast(1)), 4, RoundingMode.HALF_UP).toPlainString(),
                "symbolDetails" to ordered(c, members.map { mapOf("change" to it.change.toPlainString(), "changePercent" to it.changeRatio.toPlainString(),
                    "marketCapital" to it.marketCap.toPlainString(), "nominal" to it.price.toPlainString(), "symbolCode" to it.symbol,
                    "symbolName" to it.enName, "turnover" to it.turnover.toPlainString(), "turnoverRate" to "0",
                    "mcRatio" to (if (cap.signum() == 0) BigDecimal.ZERO else it.marketCap.divide(cap, 4, RoundingMode.HALF_UP)).toPlainString()) })
                    .let { pageOf(c, it).first }))
        }
        "GET /quote-api/api/v1/symbol/query-warrant-issuer" -> ok(market.issuers
            .map { (code, name) -> mapOf("issuerCode" to code, "issuerName" to code, "enName" to name, "tcName" to name) })
        "POST /quote-api/api/v1/index/getCons" -> page(c, market.symbols.filter { it.exchange == (c.s("exchange") ?: "HK") && it.symbolType == "NORMAL" }
            .map { mapOf("changePercent" to it.changePercent.toPlainString(), "nominal" to it.price.toPlainString(), "symbolCode" to it.symbol) })
        "GET /quote-api/api/v1/exchange/liquidation" -> ok(mapOf("exchange" to (c.q("exchange") ?: "HK"), "status" to 0, "timestamp" to System.currentTimeMillis()))
        "GET /quote-api/api/v1/exchange/marketSession" -> ok(listOf(mapOf("exchange" to (c.q("exchange") ?: "US"), "market" to (c.q("exchange") ?: "US"),
            "tradingSecStatus" to "2", "tradingSession" to "NORMAL")))
        "GET /quote-api/api/v1/optional/getOptional" -> ok(watchlist(c.user, exist = false))
        "POST /quote-api/api/v1/optional/saveOrUpdate" -> {
            val u = c.user
            val version = c.s("version")?.toLongOrNull() ?: 0
            if (u.watchlist.isNotEmpty() && version != u.watchlistVersion) ok(watchlist(u, exist = true))
            else { u.watchlist = c.s("chose").orEmpty(); u.watchlistVersion = version + 1; ok(mapOf("choose" to "", "version" to u.watchlistVersion.toString(), "exist" to false)) }
        }
        "GET /quote-api/api/v1/optional/get-option-group-sort" -> {
            val codes = Regex("\"code\"\\s*:\\s*\"([^\"]+)\"").findAll(c.user.watchlist).map { it.groupValues[1] }.toList()
            val rows = codes.mapNotNull { market.find(it) }.map {
                val d = mapOf("nominal" to it.price.toPlainString(), "changePercent" to it.changeRatio.toPlainString(), "change" to it.change.toPlainString())
                d + mapOf("code" to "${it.exchange}.${it.symbol}", "preDetail" to d, "postDetail" to d) }
            val key = c.q("orderByColumn")
            ok(if (key.isNullOrEmpty()) rows else rows.sortedBy { BigDecimal(it[key] as String) }.let { if (c.q("isAcs") == "desc") it.reversed() else it })
        }
        "POST /quote/api/v1/kline-realtime-simple" -> ok(strings(c, "symbolList").mapNotNull { market.find(it) }.map {
            mapOf("closePriceList" to it.closes(48, "5m"), "realTime" to snap(it)) })
        // US options: the chains of OptionChains.kt, derived from the US stocks of the data file
        "POST /quote-api/api/v1/us-option/chain/greeks", "POST /quote-api/api/v1/us-option/batch/order" -> ok(emptyList<Any>())
        "POST /quote-api/api/v1/us-option/trade" -> {
            // the day's trades numbered 1 (oldest) to DAY_TRADES, a page the ones before index, newest first
            val trades = (optionSymbol(c.s("symbol")) ?: return noSymbol()).trades(DAY_TRADES, "tick")
            val before = c.s("index")?.toIntOrNull() ?: (trades.size + 1)
            val now = System.currentTimeMillis()
            ok((before - 1 downTo maxOf(1, before - (c.s("number")?.toIntOrNull() ?: 20))).map { i -> trades[i - 1].let { (p, qty, side) ->
                mapOf("side" to side, "index" to i, "market" to "US", "price" to p.toPlainString(), "time" to now - (trades.size - i) * 3000L, "quantity" to qty.toString()) } })
        }
        "POST /quote-api/api/v1/us-option/kline/list" -> ok(strings(c, "symbols").mapNotNull(::optionSymbol).associate { it.symbol to klines(c, it).data })
        "GET /quote-api/api/v1/us-option/option_volume" -> ok(mapOf("callVol" to "0", "putVol" to "0"))
        "GET /quote-api/api/v1/us-option/getState" -> ok(mapOf("state" to "TRADING", "nowTime" to System.currentTimeMillis(), "currentTime" to System.currentTimeMillis()))
        "GET /quote-api/api/v1/us-option/chain/existOption" -> ok(options.root(c.q("symbol")) != null)
        "GET /quote-api/api/v1/us-option/chain/expiration" ->
            ok(options.root(c.q("symbol"))?.let { s -> options.expirations(s).map { mapOf("expiration" to it.toString(), "flag" to "M") } }.orEmpty())
        "POST /quote-api/api/v1/us-option/chain-code" -> {
            val s = options.root(c.s("root")) ?: return noSymbol()
            val day = runCatching { java.time.LocalDate.parse(c.s("expiration")) }.getOrNull() ?: return fail(-1, "no such expiration")
            ok(options.options(s, day).map { (call, put) -> mapOf("strikePrice" to call.strike.toPlainString(), "callSymbol" to call.symbol,
                "putSymbol" to put.symbol, "callSymbolFiu" to call.symbol, "putSymbolFiu" to put.symbol) })
        }
        "POST /quote-api/api/v1/us-option/chain/snapshot" -> ok(strings(c, "symbols").mapNotNull { options.parse(it) }.map(options::chainSnapshot))
        "POST /quote-api/api/v1/us-option/snapshot" -> ok(strings(c, "symbols").mapNotNull { options.parse(it) }.map(options::snapshot))
        "POST /quote-api/api/v1/us-option/order" -> ok(options.bidAsk(options.parse(c.s("symbol")) ?: return noSymbol()))
        // anything else: an empty success (as SERVER.md asks), noted in unknownPaths
        else -> { unknownPaths += "$method $path"; ok(emptyMap<String, Any>()) }
    }

    // ---------------------------------------------------------------- SSO helpers

    private fun nowSec() = System.currentTimeMillis() / 1000

    private fun oneTimeKey(): Reply {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val id = UUID.randomUUID().toString()
        oneTimeKeys[id] = pair
        val b64 = Base64.getEncoder().encodeToString(pair.public.encoded).chunked(64).joinToString("\n")
        val pem = "-----BEGIN PUBLIC KEY-----\n$b64\n-----END PUBLIC KEY-----"
        return ok(mapOf("oneTimeKeyId" to id, "publicKey" to Base64.getEncoder().encodeToString(pem.toByteArray()),
            "expiredTime" to System.currentTimeMillis() + 300_000))
    }

    /** RSA/ECB/PKCS1Padding under the one-time key; the key is used up unless [keep]. */
    private fun decrypt(keyId: String?, cipherText: String?, keep: Boolean = false): String? {
        val pair = (if (keep) oneTimeKeys[keyId.orEmpty()] else oneTimeKeys.remove(keyId.orEmpty())) ?: return null
        return runCatching {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, pair.private)
            String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText.orEmpty())))
        }.getOrNull()
    }

    private fun phoneKey(countryCode: String?, phone: String?) = "${countryCode.orEmpty().removePrefix("+")} ${phone.orEmpty()}"

    private fun findUser(account: String, countryCode: String?): User? = users.values.firstOrNull {
        it.clientCode.equals(account, true) || it.email.equals(account, true) ||
            (it.phone == account && (countryCode.isNullOrEmpty() || it.countryCode == countryCode.removePrefix("+")))
    }

    private fun createUser(phone: String?, countryCode: String?, email: String?): User {
        val n = seq.incrementAndGet()
        val user = User(userId = n.toString(), clientCode = "C$n", phone = phone, countryCode = countryCode, email = email, password = null,
            nickName = email ?: phone ?: "C$n")
        user.accounts += Account(user, "${n}M", "M", "N").apply { cash = BigDecimal("1000000.00") }
        user.accounts += Account(user, "${n}MQ", "M", "Y").apply { cash = BigDecimal("100000.00") }
        user.devices += mutableMapOf("id" to 1, "userId" to user.userId, "isCurrentDevice" to true, "clientType" to "APP",
            "deviceId" to "", "chiefDeviceId" to "", "deviceName" to "Android", "deviceType" to "Android",
            "latestLoginIp" to "127.0.0.1", "latestLoginLocation" to "", "latestLoginCity" to "", "latestLoginTime" to time(), "registerTime" to time())
        users[user.userId] = user
        return user
    }

    private fun newSession(user: User): Map<String, Any?> {
        val s = Session(user, UUID.randomUUID().toString(), nowSec() + accessTokenLifetime, UUID.randomUUID().toString(), nowSec() + refreshTokenLifetime)
        sessions[s.accessToken] = s
        if (user.level2) user.level2Session = s.sessionId
        user.logins += mapOf("id" to user.logins.size + 1, "userId" to user.userId, "clientCode" to user.clientCode, "status" to 0,
            "deviceId" to "", "deviceName" to "Android", "deviceType" to "Android", "os" to "Android", "osVersion" to "",
            "ipLocation" to "127.0.0.1", "createTime" to time(), "loginDate" to day(), "loginTime" to time(), "isCurrentDevice" to true)
        return tokenBean(s)
    }

    private fun tokenBean(s: Session) = mapOf("accessTokenId" to s.sessionId, "accessToken" to s.accessToken, "accessTokenExpire" to s.accessExpire,
        "refreshTokenId" to s.sessionId, "refreshToken" to s.refreshToken, "refreshTokenExpire" to s.refreshExpire, "sessionId" to s.sessionId)

    private fun loginReply(status: Int, msg: String, user: User? = null, token: Map<String, Any?>? = null, registerKey: String = "", doubleCheckType: String = "") = ok(mapOf(
        "status" to status, "msg" to msg, "signatureKey" to "", "registerKey" to registerKey, "doubleCheckType" to doubleCheckType, "passwdStatus" to "",
        "token" to token, "clientCode" to user?.clientCode, "userId" to user?.userId,
        "registerPhone" to user?.phone?.let { mapOf("countryCode" to user.countryCode, "number" to it, "primary" to true) }))

    private fun login(c: Call): Reply {
        val user = findUser(c.s("account").orEmpty(), c.s("countryCode")) ?: return loginReply(8, "not registered")
        if (c.s("loginType") == "PHONE") {
            val code = codes[c.s("bizId").orEmpty()]
            if (code == null || code.code != c.s("code") || code.target != phoneKey(c.s("countryCode"), c.s("account"))) return loginReply(7, "code error")
            codes.remove(code.bizId)
        } else {
            val password = decrypt(c.s("oneTimeKeyId"), c.s("password"))
            if (password == null || user.password == null || password != user.password) return loginReply(2, "wrong password")
        }
        val device = c.s("fingerRequestId").orEmpty()
        if (!knowsDevice(user, device)) {
            val key = UUID.randomUUID().toString()
            deviceChecks[key] = user to device
            // the second check is the factor the login did not use: the password after a code, the phone after a password
            return loginReply(1, "new device", user, registerKey = key, doubleCheckType = if (c.s("loginType") == "PHONE") "PASSWORD" else "PHONE")
        }
        return loginReply(0, "", user, newSession(user))
    }

    private fun refresh(token: String?): Reply {
        val s = sessions.values.firstOrNull { it.refreshToken == token && token != null }
            ?: return ok(mapOf("status" to 1, "success" to false, "token" to null))
        if (s.kicked) return ok(mapOf("status" to 2, "success" to false, "token" to null))
        if (s.refreshExpire < nowSec()) { sessions.remove(s.accessToken); return ok(mapOf("status" to 1, "success" to false, "token" to null)) }
        sessions.remove(s.accessToken)
        s.accessToken = UUID.randomUUID().toString()
        s.accessExpire = nowSec() + accessTokenLifetime
        s.refreshToken = UUID.randomUUID().toString()
        sessions[s.accessToken] = s
        return ok(mapOf("status" to 0, "success" to true, "token" to tokenBean(s)))
    }

    private fun verify(c: Call): Reply {
        val s = c.session!!
        if (c.s("password") != null && decrypt(c.s("oneTimeKeyId"), c.s("password")) != c.user.password)
            return ok(mapOf("msg" to "wrong password", "status" to 2, "signatureKey" to "", "token" to null, "userId" to c.user.userId, "clientCode" to c.user.clientCode))
        s.mustVerify = false
        return ok(mapOf("msg" to "", "status" to 0, "signatureKey" to "", "token" to tokenBean(s), "userId" to c.user.userId, "clientCode" to c.user.clientCode))
    }

    private fun userByRegisterKey(key: String?): User? = key?.let { users[it] }

    /** A login needs a second check from a device other than those the user's devices name (a user whose devices name none is never checked). */
    private fun knowsDevice(user: User, deviceId: String): Boolean {
        val bound = user.devices.map { it["deviceId"]?.toString().orEmpty() }.filter { it.isNotEmpty() }
        return bound.isEmpty() || deviceId in bound
    }

    /** Ends a new device's check (the password, or a code sent to the user's phone) and binds the device; a registerKey of a registration is the user's id. */
    private fun registerDevice(c: Call): Reply {
        val key = c.s("registerKey").orEmpty()
        val check = deviceChecks[key]
        val user = check?.first ?: userByRegisterKey(key) ?: return fail(-1, "registerKey invalid")
        if (check != null) {
            if (c.s("password") != null) {
                if (decrypt(c.s("oneTimeKeyId"), c.s("password")) != user.password) return ok(mapOf("msg" to "wrong password", "status" to 2, "token" to null))
            } else {
                val code = codes[c.s("bizId").orEmpty()]
                if (code == null || code.code != c.s("code") || code.target != phoneKey(user.countryCode, user.phone))
                    return ok(mapOf("msg" to "code error", "status" to 2, "token" to null))
                codes.remove(code.bizId)
            }
            deviceChecks.remove(key)
            user.devices.forEach { it["isCurrentDevice"] = false }
            user.devices += mutableMapOf("id" to (user.devices.maxOfOrNull { it["id"] as Int } ?: 0) + 1, "userId" to user.userId,
                "isCurrentDevice" to true, "clientType" to "APP", "deviceId" to check.second, "chiefDeviceId" to "", "deviceName" to "Android",
                "deviceType" to "Android", "latestLoginIp" to "127.0.0.1", "latestLoginLocation" to "", "latestLoginCity" to "",
                "latestLoginTime" to time(), "registerTime" to time())
        }
        return ok(mapOf("msg" to "", "status" to 0, "signatureKey" to "", "token" to newSession(user), "userId" to user.userId, "clientCode" to user.clientCode))
    }

    private fun sendCode(target: String, purpose: String, mustExist: Boolean = false, mustNotExist: Boolean = false, sessionKey: String? = null): Reply {
        val exists = users.values.any { it.email.equals(target, true) || phoneKey(it.countryCode, it.phone) == target }
        if (mustExist && !exists) return ok(mapOf("msg" to "not registered", "status" to 5, "bizId" to "", "sessionKey" to ""))
        if (mustNotExist && exists) return ok(mapOf("msg" to "already registered", "status" to 6, "bizId" to "", "sessionKey" to ""))
        val code = Code(target, (100000 + java.util.Random().nextInt(900000)).toString(), UUID.randomUUID().toString(),
            sessionKey ?: UUID.randomUUID().toString(), purpose, System.currentTimeMillis())
        codes[code.bizId] = code
        return ok(mapOf("msg" to "", "status" to 0, "bizId" to code.bizId, "sessionKey" to code.sessionKey))
    }

    private fun registerTarget(c: Call): String =
        c.body.getAsJsonObject("phone")?.let { phoneKey(it.get("countryCode")?.asString, it.get("number")?.asString) } ?: c.s("email").orEmpty()

    private fun register(c: Call): Reply {
        val target = registerTarget(c)
        val code = codes[c.s("bizId").orEmpty()]
        if (code == null || code.code != c.s("code") || code.target != target)
            return ok(mapOf("status" to 7, "msg" to "code error", "token" to null))
        codes.remove(code.bizId)
        val phone = c.body.getAsJsonObject("phone")
        val user = createUser(phone?.get("number")?.asString, phone?.get("countryCode")?.asString?.removePrefix("+"), c.s("email"))
        user.userType = 1
        return ok(mapOf("status" to 6, "msg" to "", "signatureKey" to "", "registerKey" to user.userId, "doubleCheckType" to "",
            "passwordStatus" to "0", "passwdStatus" to "0", "token" to newSession(user),
            "registerPhone" to user.phone?.let { mapOf("countryCode" to user.countryCode, "number" to it, "primary" to true) },
            "userId" to user.userId, "clientCode" to user.clientCode))
    }

    private fun resetVerify(c: Call): Reply {
        val code = codes.values.firstOrNull { it.bizId == c.s("bizId") && it.sessionKey == c.s("sessionKey") }
        if (code == null || code.code != c.s("code")) return ok(mapOf("msg" to "code error", "status" to "1", "sessionKey" to c.s("sessionKey"), "clientCodes" to emptyList<String>()))
        codes.remove(code.bizId)
        val matches = users.values.filter { (it.email.equals(code.target, true) || phoneKey(it.countryCode, it.phone) == code.target) && resetChoices[code.sessionKey]?.contains(it) != false }
        if (matches.isEmpty()) return ok(mapOf("msg" to "not this account's phone", "status" to "5", "sessionKey" to "", "clientCodes" to emptyList<String>()))
        if (matches.size == 1) resetSessions[code.sessionKey] = matches[0].also { resetChoices.remove(code.sessionKey) } else resetChoices[code.sessionKey] = matches
        return ok(mapOf("msg" to "", "status" to if (matches.size > 1) "4" else "0", "sessionKey" to code.sessionKey,
            "clientCodes" to matches.map { it.clientCode }))
    }

    private fun perms(s: Session? = null) = listOf(mapOf("markt" to "HK", "type" to "STOCK", "level" to if (s != null && s.user.level2Session == s.sessionId) "LV2" else "LV1"),
        mapOf("markt" to "US", "type" to "STOCK", "level" to "LV1"), mapOf("markt" to "US", "type" to "OPTION", "level" to "LV1"))

    private fun userBean(u: User, s: Session? = null) = mapOf("userId" to u.userId, "userType" to u.userType, "clientCode" to u.clientCode,
        "loginName" to (u.email ?: u.phone), "nickName" to u.nickName, "headImage" to "", "gender" to 0, "slogan" to "",
        "hasPassword" to (u.password != null), "bindingEmail" to u.email, "quotePerm" to perms(s), "usDeclareType" to "NON")

    private fun <T> page(c: Call, all: List<T>): Reply {
        val (rows, size, current) = pageOf(c, all)
        return ok(mapOf("records" to rows, "rows" to rows, "total" to all.size.toString(), "size" to size, "current" to current,
            "pages" to (all.size + size - 1) / size))
    }

    /** The page of [all] that the request asks for (pageSize or rows, currentPage, pageNum or page), with its size and number. */
    private fun <T> pageOf(c: Call, all: List<T>): Triple<List<T>, Int, Int> {
        val size = (c.s("pageSize") ?: c.s("rows"))?.toIntOrNull() ?: 20
        val current = (c.s("currentPage") ?: c.s("pageNum") ?: c.s("page"))?.toIntOrNull() ?: 1
        return Triple(all.drop((current - 1) * size).take(size), size, current)
    }

    // ---------------------------------------------------------------- fund and trade helpers

    private fun noAccount() = fail(-1, "account not found")
    private fun noSymbol() = fail(-1, "symbol not found")

    private fun account(c: Call, id: String?): Account? = c.user.accounts.firstOrNull { it.accountId == id }

    private fun order(c: Call, orderNo: String?): Order? = orders[orderNo.orEmpty()]?.takeIf { it.account.user == c.user }

    private fun Order.working() = status in listOf(101, 201, 301, 501, 601, 701)

    private fun accountBean(a: Account) = mapOf("ClientCode" to a.user.clientCode, "AccountID" to a.accountId, "AccountType" to a.accountType,
        "IsGlobal" to a.isGlobal, "SIPCType" to "")

    private fun marketValue(a: Account) = a.positions.entries.fold(BigDecimal.ZERO) { s, (sym, p) ->
        s + (market.find(sym)?.price ?: p.second).multiply(BigDecimal(p.first)) }

    private fun nav(a: Account) = a.cash + marketValue(a)

    private fun balance(a: Account): Map<String, Any?> {
        val mv = marketValue(a).setScale(2, RoundingMode.HALF_UP)
        val avail = (a.cash - a.frozen).setScale(2, RoundingMode.HALF_UP)
        val nav = nav(a).setScale(2, RoundingMode.HALF_UP)
        return mapOf("API" to "", "AccountID" to a.accountId, "AccountType" to a.accountType, "Currency" to a.currency,
            "CurAvail" to avail.toPlainString(), "CurOutstanding" to "0", "Ledger" to a.cash.setScale(2, RoundingMode.HALF_UP).toPlainString(),
            "MarketValue" to mv.toPlainString(), "LoanValue" to "0", "longMarketValue" to mv.toPlainString(), "BuyingPower" to avail.toPlainString(),
            "AIOBP" to avail.toPlainString(), "HasAIOBP" to "N", "LastUpdateTime" to time(), "CashIO" to "0", "MTDInt" to "0",
            "NetAV" to nav.toPlainString(), "MVFund" to "0", "NAV" to nav.toPlainString(), "NAVOffset" to "0", "T1Outstanding" to "0",
            "BPFreeze" to a.frozen.toPlainString(), "Freeze" to a.frozen.toPlainString(), "CashHold" to "0", "MrgAcct" to "N",
            "MgnValue" to "0", "MgnLimit" to "0", "ShortOptMrgn" to "0", "OnHandMixFlag" to 0, "navChg" to "0", "allNavChg" to "0")
    }

    private fun positions(a: Account, symbol: String?): Reply {
        val list = a.positions.filter { it.value.first != 0L && (symbol.isNullOrEmpty() || market.find(symbol)?.symbol == it.key) }.map { (sym, p) ->
            val s = market.find(sym)!!
            val mv = s.price.multiply(BigDecimal(p.first))
            val pl = (s.price - p.second).multiply(BigDecimal(p.first))
            val dayPl = s.change.multiply(BigDecimal(p.first))
            mapOf("AccountID" to a.accountId, "Exchange" to s.exchange, "Symbol" to s.symbol, "Currency" to s.currency,
                "OnHand" to p.first.toString(), "Ledger" to p.first.toString(), "Freeze" to "0",
                "Proportion" to (if (nav(a).signum() == 0) BigDecimal.ZERO else mv.divide(nav(a), 4, RoundingMode.HALF_UP)).toPlainString(),
                "AvgPx" to p.second.toPlainString(), "MaxSellLedger" to p.first.toString(), "RTPx" to s.price.toPlainString(), "RTMV" to mv.toPlainString(),
                "AllLedger" to p.first.toString(), "Dividend" to "0", "PL_Realtime" to pl.toPlainString(), "DailyPL_Realtime" to dayPl.toPlainString(),
                "PLChgPer_Realtime" to (if (p.second.signum() == 0) BigDecimal.ZERO else pl.divide(p.second.multiply(BigDecimal(p.first)), 4, RoundingMode.HALF_UP)).toPlainString(),
                "DailyPLChgPer_Realtime" to s.changeRatio.toPlainString(), "SName" to s.enName, "SName1" to s.tcName, "SName2" to s.scName,
                "SecurityType" to "STK", "Underlying" to "", "MaturityDate" to "", "PutOrCall" to "", "StrikePrice" to "")
        }
        val plSum = list.fold(BigDecimal.ZERO) { s, m -> s + BigDecimal(m["PL_Realtime"] as String) }
        return ok(mapOf("rtmvSum" to marketValue(a).toPlainString(), "plRealtimeSum" to plSum.toPlainString(), "navChg" to "0",
            "instrumentBalanceDetailVos" to list, "AccountType" to a.accountType, "AccountID" to a.accountId))
    }

    private fun maxBuy(c: Call): Reply {
        val a = account(c, c.s("AccountID")) ?: return noAccount()
        val s = market.find(c.s("Symbol"), c.s("Exchange")) ?: return noSymbol()
        val price = c.s("Price")?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: s.price
        val lots = (a.cash - a.frozen).divide(price.multiply(BigDecimal(s.lot)), 0, RoundingMode.DOWN).toLong()
        val holding = a.positions[s.symbol]?.first ?: 0L
        return ok(mapOf("MaxQty" to (lots * s.lot).toString(), "CashMaxQty" to (lots * s.lot).toString(), "Holding" to holding.toString(), "ShortSell" to "0"))
    }

    private fun orderReply(status: Int, reason: String, code: String = "") = ok(mapOf("Status" to status, "RejectReason" to reason, "rejectCode" to code))

    private fun newOrder(c: Call, accountId: String?, symbol: String?, exchange: String?, side: String?, qtyText: String?, priceText: String?, type: String?, channel: String?, option: SymbolData? = null): Reply {
        val secretId = c.req.getHeader("secretId")
        if (secretId != null && tradeSecrets.remove(secretId) == null) return fail(-1, "secret invalid")
        val a = account(c, accountId) ?: return noAccount()
        val s = option ?: market.find(symbol, exchange) ?: return noSymbol()
        val qty = qtyText?.toBigDecimalOrNull()?.toLong() ?: 0L
        if (qty <= 0 || qty % s.lot != 0L) return orderReply(401, "Quantity must be a multiple of the lot size ${s.lot}", "QTY")
        val atMarket = type == "MO" || type == "AO"
        val price = if (atMarket) s.price else priceText?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: return orderReply(401, "Invalid price", "PRICE")
        val amount = price.multiply(BigDecimal(qty))
        if (side == "B" && amount > a.cash - a.frozen) return orderReply(401, "Insufficient buying power", "BP")
        if (side == "S" && qty > (a.positions[s.symbol]?.first ?: 0L) - reserved(a, s)) return orderReply(401, "Insufficient holding", "HOLD")
        val o = Order(seq.incrementAndGet().toString(), a, s, if (side == "S") "S" else "B", qty, price, type ?: "PL", channel ?: "6")
        orders[o.orderNo] = o
        if (o.side == "B") a.frozen += amount
        if (atMarket) fill(o, qty, s.price)
        return orderReply(0, "")
    }

    private fun reserved(a: Account, s: SymbolData) = orders.values.filter { it.account == a && it.symbol == s && it.side == "S" && it.working() }.sumOf { it.qty - it.cumQty }

    private fun fill(o: Order, qty: Long, price: BigDecimal) {
        if (qty <= 0 || !o.working()) return
        val a = o.account
        val amount = price.multiply(BigDecimal(qty))
        val (held, avg) = a.positions[o.symbol.symbol] ?: (0L to BigDecimal.ZERO)
        if (o.side == "B") {
            a.frozen = (a.frozen - o.price.multiply(BigDecimal(qty))).max(BigDecimal.ZERO)
            a.cash -= amount
            val newQty = held + qty
            a.positions[o.symbol.symbol] = newQty to (avg.multiply(BigDecimal(held)) + amount).divide(BigDecimal(newQty), 4, RoundingMode.HALF_UP)
        } else {
            a.cash += amount
            a.positions[o.symbol.symbol] = (held - qty) to avg
        }
        o.avgPrice = (o.avgPrice.multiply(BigDecimal(o.cumQty)) + amount).divide(BigDecimal(o.cumQty + qty), 4, RoundingMode.HALF_UP)
        o.cumQty += qty
        o.status = if (o.cumQty >= o.qty) 801 else 601
        o.fills += mapOf("BrokerName" to "", "BrokerName1" to "", "BrokerName2" to "", "CounterPartyID" to "", "Exchange" to o.symbol.exchange,
            "ExecutedDateTime" to stamp(), "FillQty" to qty.toString(), "OrderNo" to o.orderNo, "Price" to price.toPlainString(), "SeqNo" to o.fills.size + 1)
        // the order event, then the account's holdings on the position topic (SubscribeType.Position.PositionInfo) and its
        // summary on the account topic (SubscribeType.Position.AccountInfo), as the gateway does on a fill
        val event = gson.toJson(orderDetail(o) + mapOf("FillQty" to qty.toString(), "ExecutedPrice" to price.toPlainString()))
        val holdings = gson.toJson(positions(a, null).data)
        val summary = gson.toJson(balance(a))
        sessions.values.filter { it.user == a.user }.forEach {
            feeds.orderChanged(it.accessToken, event)
            feeds.push(it.accessToken, "balanceDetail", "PUSH_POSITION", holdings)
            feeds.push(it.accessToken, "balanceSummary", "PUSH_ACCOUNT", summary)
        }
    }

    /** Cancels a working order and pushes its cancel event (ORDER_CANCEL, with the quantity it had) to the user's sessions. */
    private fun cancel(o: Order) {
        o.status = 402
        val event = gson.toJson(orderDetail(o) + mapOf("OldOrderQty" to o.qty.toString(), "OldPrice" to o.price.toPlainString()))
        sessions.values.filter { it.user == o.account.user }.forEach { feeds.orderChanged(it.accessToken, event, "ORDER_CANCEL") }
    }

    private fun orderRow(o: Order) = mapOf("orderNo" to o.orderNo, "exchange" to o.symbol.exchange, "symbol" to o.symbol.symbol, "side" to o.side,
        "status" to o.status.toString(), "price" to o.price.toPlainString(), "ordType" to o.orderType, "orderQty" to o.qty.toString(),
        "cumQty" to o.cumQty.toString(), "inputTime" to stamp(o.time), "sname" to o.symbol.enName, "sname1" to o.symbol.tcName,
        "sname2" to o.symbol.scName, "securityType" to if (o.symbol.symbolType == "OPTION") "OPT" else "STK", "statusFlag" to "", "queueControl" to "", "underlying" to "",
        "maturityDate" to "", "putOrCall" to "", "strikePrice" to "", "symbolId" to o.symbol.symbolId, "accountId" to o.account.accountId,
        "avgPrice" to o.avgPrice.toPlainString(), "modifyFlag" to if (o.working()) "Y" else "N", "cancelFlag" to if (o.working()) "Y" else "N")

    /** The history filter (CurrentFilter.paramType) that an order status falls under. */
    private fun statusGroup(status: Int) = when (status / 100) { 1, 9 -> "HELD"; 8 -> "FEX"; 4 -> if (status == 401) "REJECT" else "CANCEL"; else -> "QUEUE" }

    /** The order's flags as OrdersStatusFlag reads them, one character a position: channel, odd lot (2), partial fill (28), the rest N. */
    private fun statusFlag(o: Order) = CharArray(36) { 'N' }.also {
        it[0] = o.channel.firstOrNull() ?: 'N'
        if (o.qty % o.symbol.lot != 0L) it[2] = 'Y'
        if (o.cumQty in 1 until o.qty) it[28] = 'Y'
    }.concatToString()

    private fun orderDetail(o: Order) = mapOf("OrderNo" to o.orderNo, "AccountID" to o.account.accountId, "AccountType" to o.account.accountType,
        "Exchange" to o.symbol.exchange, "Symbol" to o.symbol.symbol, "Currency" to o.symbol.currency, "Side" to o.side, "Status" to o.status.toString(),
        "Price" to o.price.toPlainString(), "AvgFilledPrice" to o.avgPrice.toPlainString(), "OrderQty" to o.qty.toString(), "CumQty" to o.cumQty.toString(),
        "LeaveQty" to (if (o.working()) o.qty - o.cumQty else 0).toString(), "LeavesQty" to (if (o.working()) o.qty - o.cumQty else 0).toString(),
        "OrdType" to o.orderType, "TimeInForce" to "DAY",
        "InputDateTime" to stamp(o.time), "OrderDateTime" to stamp(o.time), "Channel" to o.channel, "CanModify" to if (o.working()) "Y" else "N", "CanCancel" to if (o.working()) "Y" else "N",
        "SName" to o.symbol.enName, "SName1" to o.symbol.tcName, "SName2" to o.symbol.scName, "StatusFlag" to statusFlag(o))

    private fun fees(total: BigDecimal) = mapOf("API" to "", "NumOfFees" to 1, "TotalFees" to total.toPlainString(),
        "Fee1" to total.toPlainString(), "Desc1" to "Commission", "FeeCat1" to "COMM")

    // ---------------------------------------------------------------- quote helpers

    private val options by lazy { OptionChains(market) }

    /** The trades a symbol has in a day: the trade lists page through the newest, the fund flow sums them. */
    private val DAY_TRADES = 200

    /** An option of the chains as a symbol an order can hold (one contract a lot, priced as its snapshot). */
    private fun optionSymbol(symbol: String?): SymbolData? = options.parse(symbol)?.let { o ->
        SymbolData(o.symbol, o.symbol, "US", options.name(o), options.name(o), options.name(o), "", "USD", 1, options.price(o), options.prevClose(o),
            BigDecimal.ZERO, "OPT", o.root.sector, "OPTION")
    }

    private fun strings(c: Call, key: String): List<String> =
        c.body.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: c.s(key)?.split(',').orEmpty()

    private fun symbolsOf(c: Call) = strings(c, "symbolIds").mapNotNull { market.find(it, c.s("exchange")) }

    private fun symbolInfo(s: SymbolData) = mapOf("chineseFirstSpell" to s.spell, "chineseSpell" to s.spell, "currency" to s.currency,
        "enName" to s.enName, "exchange" to s.exchange, "marginPercent" to "0", "scName" to s.scName, "stockStatus" to "0", "symbol" to s.symbol,
        "tcName" to s.tcName, "version" to market.version, "status" to "1", "symbolType" to s.symbolType, "symbolId" to s.symbolId)

    private fun snap(s: SymbolData) = mapOf("t" to System.currentTimeMillis(), "tst" to "2", "s" to s.symbolId, "c" to s.price.toPlainString(),
        "h" to s.high.toPlainString(), "l" to s.low.toPlainString(), "o" to s.open.toPlainString(), "v" to s.volume.toString(),
        "qv" to s.turnover.toPlainString(), "ch" to s.changePercent.movePointLeft(2).toPlainString(), "chp" to s.change.toPlainString(), "e" to s.exchangeId,
        "yh" to s.high.multiply(BigDecimal("1.3")).setScale(s.scale, RoundingMode.HALF_UP).toPlainString(),
        "yl" to s.low.multiply(BigDecimal("0.7")).setScale(s.scale, RoundingMode.HALF_UP).toPlainString(),
        "mh" to s.high.toPlainString(), "ml" to s.low.toPlainString(), "prec" to s.prevClose.toPlainString(), "state" to "TRADING",
        "nt" to System.currentTimeMillis())

    private fun depth(s: SymbolData): Map<String, Any?> {
        val tick = s.tick(market)
        val ask = (1..10).map { listOf(s.price + tick.multiply(BigDecimal(it)), BigDecimal(s.lot * (11 - it) * 10), BigDecimal(it)) }
        val bid = (0..9).map { listOf(s.price - tick.multiply(BigDecimal(it)), BigDecimal(s.lot * (10 - it) * 10), BigDecimal(it + 1)) }
        return mapOf("a" to ask, "b" to bid, "askBrokers" to emptyList<Any>(), "bidBrokers" to emptyList<Any>(), "curId" to 0,
            "e" to s.exchangeId, "o" to s.open.toPlainString(), "s" to s.symbolId, "t" to System.currentTimeMillis(), "v" to s.volume.toString())
    }

    private fun symbolDetail(s: SymbolData) = mapOf("lot" to s.lot, "spreadTableCode" to s.spreadTableCode, "currency" to s.currency,
        "exchange" to s.exchange, "symbolType" to s.symbolType, "open" to s.open.toPlainString(), "close" to s.prevClose.toPlainString(),
        "high" to s.high.toPlainString(), "low" to s.low.toPlainString(), "volume" to s.volume.toString(), "turnover" to s.turnover.toPlainString(),
        "amplituut" to (s.high - s.low).divide(s.prevClose, 4, RoundingMode.HALF_UP).toPlainString(),
        "marketCaptial" to s.marketCap.toPlainString(), "issuedShare" to s.issuedShare.toPlainString(), "pe" to "20.00",
        "high52" to s.high.multiply(BigDecimal("1.3")).setScale(s.scale, RoundingMode.HALF_UP).toPlainString(),
        "low52" to s.low.multiply(BigDecimal("0.7")).setScale(s.scale, RoundingMode.HALF_UP).toPlainString(),
        "vwap" to s.price.toPlainString(), "suspended" to "N", "isGreyMkt" to "N", "symbolName" to s.enName, "symbol" to s.symbol)

    /** K-lines of a symbol, or of an [option] (whose bars end at startTime, where a stock's end at endTime). */
    private fun klines(c: Call, option: SymbolData? = null): Reply {
        val s = option ?: market.find(c.s("symbol"), c.s("exchange")) ?: return noSymbol()
        val interval = c.s("interval") ?: "1d"
        val step = when (interval) {
            "1m" -> 60_000L; "5m" -> 300_000L; "15m" -> 900_000L; "30m" -> 1_800_000L; "60m", "1h" -> 3_600_000L
            "1w" -> 7 * 86_400_000L; "1M" -> 30 * 86_400_000L; "1Y" -> 365 * 86_400_000L; else -> 86_400_000L
        }
        val limit = (c.s("limit")?.toIntOrNull() ?: 100).coerceIn(1, 1000)
        val end = (c.s(if (option == null) "endTime" else "startTime")?.toLongOrNull() ?: System.currentTimeMillis()).let { it - it % step }
        val closes = s.closes(limit, interval)
        var prev = closes.first()
        return ok(closes.mapIndexed { i, close ->
            val open = prev; prev = close
            val t = end - (limit - 1 - i) * step
            val v = s.volume / 100 + i
            mapOf("a" to close.toDouble(), "c" to close.toDouble(), "curId" to i.toLong(), "et" to t + step - 1, "h" to maxOf(open, close).toDouble(),
                "l" to minOf(open, close).toDouble(), "o" to open.toDouble(), "s" to s.symbolId, "sn" to null, "t" to t,
                "v" to v.toDouble(), "qv" to close.multiply(BigDecimal(v)).toDouble())
        })
    }

    private fun rank(c: Call): Reply {
        val ex = c.s("exchange") ?: "HK"
        val list = c.body.getAsJsonObject("warrantCBBCRequest")?.let(market::warrants) ?: market.symbols.filter { it.exchange == ex && it.symbolType == "NORMAL" }
        val sorted = when (c.s("symbolTags")) {
            "TURNOVER" -> list.sortedByDescending { it.turnover }
            "MARKET_CAPTIAL" -> list.sortedByDescending { it.marketCap }
            "HOT_SEARCH", "ALL", "MAIN" -> list
            else -> list.sortedByDescending { it.changePercent }
        }.let { if (c.s("isAsc") == "asc") it.reversed() else it }
        return page(c, ordered(c, sorted.map {
            mapOf("change" to it.change.toPlainString(), "changePercent" to it.changeRatio.toPlainString(), "lastDpsRatiottm" to "0",
                "marketCaptial" to it.marketCap.toPlainString(), "nominal" to it.price.toPlainString(), "symbolCode" to it.symbol,
                "symbolName" to it.enName, "enName" to it.enName, "tcName" to it.tcName, "turnoverRate" to "0", "volume" to it.volume.toString(),
                "turnover" to it.turnover.toPlainString(), "exchange" to it.exchange,
                "high52" to it.high.multiply(BigDecimal("1.3")).setScale(it.scale, RoundingMode.HALF_UP).toPlainString(),
                "low52" to it.low.multiply(BigDecimal("0.7")).setScale(it.scale, RoundingMode.HALF_UP).toPlainString())
        }))
    }

    /** Rows in the order of the request's orderByColumn (by value where it is a number), descending unless isAsc is "asc"; as they are without a column. */
    private fun ordered(c: Call, rows: List<Map<String, Any?>>): List<Map<String, Any?>> {
        val key = c.s("orderByColumn")?.takeIf { k -> rows.any { it.containsKey(k) } } ?: return rows
        val by = compareBy<Map<String, Any?>>({ it[key]?.toString()?.toBigDecimalOrNull() }, { it[key]?.toString() })
        return rows.sortedWith(if (c.s("isAsc") == "asc") by else by.reversed())
    }

    /**
     * The fund flow of the symbol's trades (today's are the trade list's, each day before has its own): amounts bought
     * (BULL) and sold (BEAR) by size, extra large (U) from configHigh, large (R) from configLow, retail below; and each day's net flow.
     */
    private fun funding(c: Call): Reply {
        val s = market.find(c.s("symbol"), c.s("exchange")) ?: return noSymbol()
        val high = BigDecimal(1_000_000)
        val low = BigDecimal(100_000)
        val dayMs = 86_400_000L
        val trades = { back: Int -> s.trades(DAY_TRADES, if (back == 0) "tick" else "tick-" + day(System.currentTimeMillis() - back * dayMs)) }
        val distribution = { days: Int ->
            val amounts = (0 until days).flatMap(trades).groupBy({ (p, qty, side) ->
                val amount = p.multiply(BigDecimal(qty))
                (if (amount >= high) "U" else if (amount >= low) "R" else "") + if (side == 1) "BULL" else "BEAR"
            }) { (p, qty) -> p.multiply(BigDecimal(qty)) }.mapValues { (_, list) -> list.fold(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP) }
            val total = amounts.values.fold(BigDecimal.ZERO, BigDecimal::add)
            amounts.map { (direction, amount) -> mapOf("ratio" to amount.divide(total, 4, RoundingMode.HALF_UP).toPlainString(), "tradingDirection" to direction,
                "amount" to amount.toPlainString(), "date" to day().replace("-", "")) }
        }
        val flowDays = c.s("fundingFlowDay")?.toIntOrNull() ?: 30
        return ok(mapOf("configHigh" to high.toPlainString(), "configLow" to low.toPlainString(),
            "currDayFundingDistribution" to distribution(1), "hisFundingDistribution" to distribution(c.s("fundingDistributionDay")?.toIntOrNull() ?: 5),
            "fundingFlowRecords" to (flowDays - 1 downTo 0).map { back -> mapOf("date" to day(System.currentTimeMillis() - back * dayMs).replace("-", ""),
                "flow" to trades(back).fold(BigDecimal.ZERO) { sum, (p, qty, side) -> if (side == 1) sum + p.multiply(BigDecimal(qty)) else sum - p.multiply(BigDecimal(qty)) }
                    .setScale(2, RoundingMode.HALF_UP).toPlainString()) }))
    }

    private fun watchlist(u: User, exist: Boolean) = mapOf(
        "choose" to u.watchlist.ifEmpty { "{\"data\":{\"Default\":{\"fav\":[],\"sticky\":[]}}}" },
        "version" to u.watchlistVersion.toString(), "exist" to exist)

    /** The data file's releases, the latest version first. */
    private fun releases() = market.releases.sortedByDescending { r -> r.get("version").asString.split('.').joinToString("") { it.padStart(4, '0') } }

    /** A banner position of the data file as BannerListResponse, its images served by [bannerImage]. */
    private fun banner(b: JsonObject): Map<String, Any?> {
        val id = b.get("bannerId").asInt
        return mapOf("bannerConfig" to mapOf("id" to id, "status" to 1, "supportClose" to b.get("supportClose").asInt, "carouselInterval" to b.get("carouselInterval").asInt),
            "bannerImages" to b.getAsJsonArray("images").map { it.asJsonObject }.mapIndexed { i, img ->
                val image = "$url/chief-operations/api/v1/banner/image/${img.get("id").asInt}.png"
                mapOf("id" to img.get("id").asInt, "bannerId" to id, "lable" to img.get("title").asString, "linkType" to img.get("linkType").asString,
                    "linkUrl" to img.get("linkUrl").asString, "title" to img.get("title").asString, "description" to img.get("description").asString,
                    "displayOrder" to i + 1, "status" to 1, "imageDetails" to listOf(mapOf("id" to img.get("id").asInt, "banerConfigId" to id,
                        "location" to 1, "lang" to "en", "imageUrl" to image, "thumbnailUrl" to image)))
            }, "traceId" to UUID.randomUUID().toString())
    }

    /** GET of a banner image: a PNG in the image's colour of the data file. */
    private fun bannerImage(path: String): MockResponse? {
        val id = Regex("/chief-operations/api/v1/banner/image/(\\d+)\\.png").matchEntire(path)?.groupValues?.get(1) ?: return null
        val img = market.banners.flatMap { it.getAsJsonArray("images").map { i -> i.asJsonObject } }.firstOrNull { it.get("id").asString == id }
            ?: return MockResponse().setResponseCode(404)
        val png = java.awt.image.BufferedImage(690, 240, java.awt.image.BufferedImage.TYPE_INT_RGB)
        png.createGraphics().apply { color = java.awt.Color(img.get("color").asString.toInt(16)); fillRect(0, 0, png.width, png.height); dispose() }
        val body = okio.Buffer().also { javax.imageio.ImageIO.write(png, "png", it.outputStream()) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(body)
    }

    /** An IPO card, its dates counted from now (yyyyMMddHHmmss / yyyyMMdd, Hong Kong time). */
    private fun ipoCard(ipo: JsonObject): Map<String, Any?> {
        val status = ipo.get("ipoStatus").asInt
        val day = 86_400_000L
        val end = System.currentTimeMillis() + (ipo.get("daysLeft")?.asLong ?: 0) * day
        val listing = System.currentTimeMillis() + (ipo.get("daysToListing")?.asLong ?: -1) * day
        val stamp = { ms: Long -> time(ms).replace(Regex("[^0-9]"), "") }
        val left = (end - System.currentTimeMillis()) / 60_000
        return mapOf("ipoStatus" to status, "symbol" to ipo.get("symbol").asString, "name" to ipo.get("name").asString, "exchange" to "HK",
            "applyStatus" to false, "marginEndTime" to if (status == 1) stamp(end - day) else "", "fullEndTime" to if (status == 1) stamp(end) else "",
            "cashSecondEndTime" to "", "fullFirstEnd" to "", "timeleft" to "", "subscribed" to (ipo.get("subscribed")?.asString ?: "0"),
            "marginRatio" to ipo.get("marginRatio")?.asString, "hot" to false, "marginInterestRate" to ipo.get("marginInterestRate")?.asString,
            "greyStartTime" to if (status == 2) stamp(listing - day + 16 * 3_600_000L) else "", "greyEndTime" to "", "resultDate" to "",
            "firstDayChg" to "", "greyPxChg" to ipo.get("greyPxChg")?.asString, "lDate" to stamp(listing).take(8), "lPx" to ipo.get("listPrice")?.asString,
            "timeLeftVo" to if (status == 1) mapOf("days" to left / 1440, "hours" to left % 1440 / 60, "minutes" to left % 60) else null,
            "bonds" to false, "tags" to emptyList<String>(), "greyStatus" to if (status == 2) 1 else 0)
    }

    private fun time(ms: Long = System.currentTimeMillis()) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("Asia/Hong_Kong") }.format(Date(ms))
    private fun day(ms: Long = System.currentTimeMillis()) = time(ms).substring(0, 10)
    /** Order and fill times as the app reads them (reformatTimestamp): yyyyMMddHHmmssSSS, Hong Kong time. */
    private fun stamp(ms: Long = System.currentTimeMillis()) = SimpleDateFormat("yyyyMMddHHmmssSSS").apply { timeZone = TimeZone.getTimeZone("Asia/Hong_Kong") }.format(Date(ms))
}
