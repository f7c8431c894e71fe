/*
 * Fixed string keys for naming event channels, grouped as refresh signals and connection or token
 * signals; a sender and receiver meet only if both use exactly the same string, case included.
 */
package com.app.base.bus

object BusConst {
    const val REFRESH_ACCOUNT = "refreshAccount"
    const val REFRESH_ASSET = "refreshAsset"
    const val REFRESH_ORDER = "refreshOrder"
    const val REFRESH_POSITION = "refreshPosition"
    const val REFRESH_MAX_BUY = "refreshMaxBuy"

    const val WS_RECONNECT = "ws_reconnect"
    const val SHOW_ASK_BCAN = "SHOW_ASK_BCAN"
    const val REFRESH_TOKEN = "REFRESH_TOKEN"
    const val REFRESH_DYNAMIC_URL_CHANGE = "REFRESH_DYNAMIC_URL_CHANGE"
    const val WS_TRADE_BEAN = "WS_TRADE_BEAN"
}
