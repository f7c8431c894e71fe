/*
 * Builds the JSON text sent over a socket to start or stop one subscription, and a string key for
 * a subscription and symbol. Each nested subtype fixes a topic and passes it, with its exchange
 * code, symbol list and params, to the private base constructor. Callers read subData to
 * subscribe, cancelData to unsubscribe, and call getSubscribeKey to get a key for a symbol. The
 * default payload nests the topic with its params and lists one entry per symbol with a market and
 * a STOCK or OPTION type. Market and Position send a flat object with a sendTime instead, and
 * Position's key is the topic alone. Payloads are rebuilt on every read, so reads share no state
 * and need no call order.
 */
package com.app.socket.bean

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IEmpty
import com.app.base.interfaces.ISubscribeCode
import com.google.gson.Gson

/**
 * Base of a closed set of subscription kinds: the constructor is private, so only the types nested
 * here can extend it. topic is a plain val fixed at construction. subscribeCode, symbols and
 * params are open, so each data class redeclares them as its own constructor properties, and
 * equals, hashCode and copy work over those values.
 */
abstract class SubscribeType private constructor(
    open val subscribeCode: ISubscribeCode,
    open val symbols: List<String>,
    val topic: String,
    open val params: Map<String, Any>
) {
    /**
     * There is no backing field, so each read builds a new JSON string with a new Gson. mapOf
     * keeps insertion order, so for Trade with symbols ["AAPL"] the output is
     * {"topics":[{"topic":"trade","params":{}}],"event":"CANCEL","symbols":[{"market":…,"symbol":"AAPL","type":"STOCK"}],"version":"v2"}.
     */
    open val cancelData: String
        get() = run {
            val map = mapOf(
                "topics" to listOf(
                    mapOf(
                        "topic" to topic,
                        "params" to params
                    )
                ),
                "event" to "CANCEL",
                "symbols" to symbols.map {
                    // Every symbol entry gets the same market, read from
                    // subscribeCode.exchangeBean.outType. The type is OPTION only when the
                    // exchange equals Exchange.USOption and STOCK otherwise. An empty symbols list
                    // gives "symbols":[].
                    mapOf(
                        "market" to subscribeCode.exchangeBean.outType,
                        "symbol" to it,
                        "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                    )
                },
                "version" to "v2"
            )
            Gson().toJson(map)
        }
    /**
     * Same shape as cancelData; only the event value differs, so the two builders must be changed
     * together.
     */
    open val subData: String
        get() = run {
            val map = mapOf(
                "topics" to listOf(
                    mapOf(
                        "topic" to topic,
                        "params" to params
                    )
                ),
                "event" to "SUB",
                "symbols" to symbols.map {
                    mapOf(
                        "market" to subscribeCode.exchangeBean.outType,
                        "symbol" to it,
                        "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                    )
                },
                "version" to "v2"
            )
            Gson().toJson(map)
        }

    /**
     * Joins with no separators: the symbol, then the topic, then the params entries as key=value
     * joined by ", ". IndexKline on "HSI" with default params gives "HSIklineklineType=1m"; with
     * empty params the key is symbol plus topic. The entry order of params counts. IndexKline,
     * KLine and USOptionKline share the topic kline and give equal keys for the same symbol and
     * params, as do Trade and USOptionTrade.
     */
    open fun getSubscribeKey(symbol: String): String {
        return symbol + topic + params.entries.joinToString()
    }

    /**
     * Both of its payloads send only the topic and params, so subscribeCode and symbols affect
     * equals and hashCode but not what goes over the socket.
     */
    data class Market(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, Any> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        /**
         * Uses event "CANCEL" with no "topics" or "symbols" wrapper, unlike the base cancel payload.
         */
        override val cancelData: String
            get() = run {
                // sendTime comes from System.currentTimeMillis on each read, so two reads of this
                // payload give different strings. Compare subscriptions by the object, not by this
                // text.
                val map = mapOf(
                    "topic" to topic,
                    "params" to params,
                    "event" to "CANCEL",
                    "version" to "v2",
                    "sendTime" to System.currentTimeMillis()
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                // Same flat shape as cancelData with event SUB; here too sendTime differs on each
                // read.
                val map = mapOf(
                    "topic" to topic,
                    "params" to params,
                    "event" to "SUB",
                    "version" to "v2",
                    "sendTime" to System.currentTimeMillis()
                )
                Gson().toJson(map)
            }
        companion object {
            /**
             * Unlike the other topics, this one is sent at the top level of the payload rather
             * than inside a topics list.
             */
            const val TOPIC = "EXCHANGE_SESSION_LISTALL"
        }
    }

    /**
     * Uses the base payload and key with the topic symbol_state. Narrowing params to Map<String,
     * String> is allowed because Map is covariant in its value type.
     */
    data class UsOptionMarket(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "symbol_state"
        }
    }

    /**
     * Takes the base payload and key unchanged, with the topic INDEX.
     */
    data class Index(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, Any> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "INDEX"
        }
    }

    /**
     * The default params make the payload's params {"klineType":"1m"}, and the key ends in
     * klineType=1m unless the caller passes another map.
     */
    data class IndexKline(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = mapOf("klineType" to "1m")
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "kline"
        }
    }


    /**
     * Base payload and key with the topic trade; the type is STOCK unless the exchange is
     * Exchange.USOption.
     */
    data class Trade(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "trade"
        }
    }

    /**
     * Base payload and key with the topic depth.
     */
    data class Depth(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "depth"
        }
    }

    /**
     * The key for a symbol is the symbol plus "realtime" plus the params text. UnRealtime always
     * has empty params, so its key for a symbol matches only a Realtime built with empty params.
     */
    data class Realtime(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "realtime"
        }
    }

    /**
     * Releases a Realtime subscription of these symbols: SocketManage.subscribe passes it on to
     * unsubscribe, where it shares Realtime's key. Its market is unknown, so the cancel is sent
     * with an empty market.
     */
    data class UnRealtime(
        override val symbols: List<String>
    ) : SubscribeType(IEmpty(), symbols, Realtime.TOPIC, emptyMap())

    /**
     * Only params reach the payload and the key. timePeriod takes part in equals, hashCode and
     * copy.
     */
    data class KLine(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        val timePeriod: String,
        override val params: Map<String, Any> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        companion object {
            const val TOPIC = "kline"
        }
    }

    /**
     * Overrides both payloads with a copy of the base body and widens the key with the symbols
     * list.
     */
    data class USVolumeStat(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        /**
         * Builds the same JSON as the base cancelData. A later change to the base shape does not
         * reach this type, so both need editing together.
         */
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "CANCEL",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "SUB",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        /**
         * Appends the whole symbols list joined by ", ", so the key depends on every symbol in the
         * request. For symbol "AAPL", symbols ["AAPL","TSLA"] and empty params the key is
         * "AAPLvolume_statAAPL, TSLA". A request for ["AAPL"] alone gets "AAPLvolume_statAAPL"
         * instead.
         */
        override fun getSubscribeKey(symbol: String): String {
            return symbol + topic + params.entries.joinToString() + symbols.joinToString()
        }
        companion object {
            const val TOPIC = "volume_stat"
        }
    }

    /**
     * Same override pattern as USVolumeStat, with the topic extend_snap.
     */
    data class USExtendSnap(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "CANCEL",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "SUB",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        /**
         * As in USVolumeStat, the symbols list is part of the key, so the same symbol in a
         * differently composed request gets a different key.
         */
        override fun getSubscribeKey(symbol: String): String {
            return symbol + topic + params.entries.joinToString() + symbols.joinToString()
        }
        companion object {
            const val TOPIC = "extend_snap"
        }
    }

    /**
     * Same override pattern as USVolumeStat, with the topic order.
     */
    data class USOrder(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "CANCEL",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "SUB",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override fun getSubscribeKey(symbol: String): String {
            return symbol + topic + params.entries.joinToString() + symbols.joinToString()
        }
        companion object {
            const val TOPIC = "order"
        }
    }

    /**
     * Same override pattern as USVolumeStat, with the topic option_snapshot. The type field
     * becomes OPTION only when the exchange is Exchange.USOption.
     */
    data class USOptionSnapshot(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "CANCEL",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "SUB",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override fun getSubscribeKey(symbol: String): String {
            return symbol + topic + params.entries.joinToString() + symbols.joinToString()
        }
        companion object {
            const val TOPIC = "option_snapshot"
        }
    }

    /**
     * Shares the topic kline with IndexKline and KLine. Because its key also holds the symbols
     * list, it differs from theirs whenever params match and symbols is not empty.
     */
    data class USOptionKline(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "CANCEL",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "SUB",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override fun getSubscribeKey(symbol: String): String {
            return symbol + topic + params.entries.joinToString() + symbols.joinToString()
        }
        companion object {
            const val TOPIC = "kline"
        }
    }

    /**
     * Shares the topic trade with Trade. Its key adds the symbols list, so with the same symbol
     * and params it does not match Trade's key for a non-empty list.
     */
    data class USOptionTrade(
        override val subscribeCode: ISubscribeCode,
        override val symbols: List<String>,
        override val params: Map<String, String> = emptyMap()
    ) : SubscribeType(subscribeCode, symbols, TOPIC, params) {
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "CANCEL",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override val subData: String
            get() = run {
                val map = mapOf(
                    "topics" to listOf(
                        mapOf(
                            "topic" to topic,
                            "params" to params
                        )
                    ),
                    "event" to "SUB",
                    "symbols" to symbols.map {
                        mapOf(
                            "market" to subscribeCode.exchangeBean.outType,
                            "symbol" to it,
                            "type" to if (subscribeCode.exchangeBean == Exchange.USOption) "OPTION" else "STOCK"
                        )
                    },
                    "version" to "v2"
                )
                Gson().toJson(map)
            }
        override fun getSubscribeKey(symbol: String): String {
            return symbol + topic + params.entries.joinToString() + symbols.joinToString()
        }
        companion object {
            const val TOPIC = "trade"
        }
    }

    /** 持仓、账户、资产信息 */
    sealed class Position private constructor(topic: String) :
        SubscribeType(IEmpty(), emptyList(), topic, emptyMap()) {

        /**
         * Sends no symbols or params. Both a type field (UNSUB) and an event field (CANCEL) name
         * the action, and sendTime makes each read unique.
         */
        override val cancelData: String
            get() = run {
                val map = mapOf(
                    "type" to "UNSUB",
                    "topic" to topic,
                    "event" to "CANCEL",
                    "sendTime" to System.currentTimeMillis()
                )
                Gson().toJson(map)
            }
        /**
         * Mirrors cancelData with SUB in both the type and event fields.
         */
        override val subData: String
            get() = run {
                val map = mapOf(
                    "type" to "SUB",
                    "topic" to topic,
                    "event" to "SUB",
                    "sendTime" to System.currentTimeMillis()
                )
                Gson().toJson(map)
            }

        /**
         * The topics each Position object is built with; each object passes one of these to the
         * private constructor.
         */
        companion object {
            const val POSITION_TOPIC = "balanceDetail" //持仓
            const val ACCOUNT_TOPIC = "balanceSummary" //账户
            const val ASSET_TOPIC = "getBasicNav"      //资产
            const val MAX_BUY_TOPIC = "maxBuy"         //最大可买数量
        }

        /**
         * The key is the topic alone and ignores the symbol, so each Position object has one key
         * whatever symbol is passed. For example, AccountInfo gives "balanceSummary".
         */
        override fun getSubscribeKey(symbol: String): String {
            return topic
        }

        /**
         * As a data object this is a single instance per topic, with equals by type and a toString
         * of its name; the empty body adds nothing.
         */
        data object AssetInfo : Position(ASSET_TOPIC) {}

        data object AccountInfo : Position(ACCOUNT_TOPIC) {}

        data object PositionInfo : Position(POSITION_TOPIC) {}

        data object MaxBuy : Position(MAX_BUY_TOPIC) {}
    }

    /**
     * A compile-time constant reachable as SubscribeType.isSnapShot, with the same text as its
     * name.
     */
    companion object {
        const val isSnapShot = "isSnapShot"
    }

}
