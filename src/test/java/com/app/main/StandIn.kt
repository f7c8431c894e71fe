/*
 * Holds one BackendServer, started the first time server is used, and points the app at it.
 * pointApp writes the server's url into both stored base-URL settings and only then rebuilds the
 * services, so the rebuilt services pick up the new URLs.
 */
package com.app.main

import backend.BackendServer
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.RetrofitFactory

/** The backend stand-in on 127.0.0.1, one a test sandbox, and the app pointed at it. */
object StandIn {
    val server: BackendServer by lazy { BackendServer().start() }

    /** What the DynamicUrl screen does: both base-URL settings pointed at the stand-in, the services rebuilt. */
    fun pointApp() {
        MMKVHelper.baseUrl = server.url
        MMKVHelper.quoteUrl = server.url
        RetrofitFactory.initServices()
    }
}
