/*
 * Checks the dynamic-domain work while the whole app runs under AppRun. The work is started by
 * posting REFRESH_DYNAMIC_URL_CHANGE on the Bus. It tries each domain the server lists, in
 * priority order, and saves what it finds through MMKVHelper. The server's virtualDomains map is
 * filled before launch and cleared in finally, so later tests see no domain list.
 */
package com.app.net.work

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import com.app.base.bus.Bus
import com.app.base.bus.BusConst
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.AppRun
import com.app.main.AppStart
import com.app.main.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** J4: the domain worker, run by the app's own WorkManager, stores the stand-in's domain list. */
@RunWith(AndroidJUnit4::class)
class DynamicDomainWorkTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = AppRun(compose)

    @Test
    fun appPointedAtTheServerStoresFirstAnsweringRealDomain() {
        val server = StandIn.server
        val own = server.url.removePrefix("http://")
        // the first real host by priority answers nothing, so the next one is taken
        server.virtualDomains[own] = listOf("127.0.0.1:1", own)
        server.virtualDomains["quote.chief.test"] = listOf("127.0.0.1:1", own)
        try {
            app.launch().use {
                val manager = AppStart.workManager()
                // The ids of earlier runs of this unique work are taken first. That way awaitWork
                // waits for the run this post starts, not an older one that already finished.
                val before = AppStart.workIds(manager, "dynamic_initial_run")
                runBlocking { Bus.getBus(BusConst.REFRESH_DYNAMIC_URL_CHANGE).post("") } // as the DynamicUrl screen does
                assertEquals(WorkInfo.State.SUCCEEDED, AppStart.awaitWork(manager, "dynamic_initial_run", before).state)
                // The whole list is stored, including the host that never answers. The per-domain
                // map keeps only the host that did answer, and the server's own url gets no entry.
                assertEquals(listOf("http://127.0.0.1:1", server.url), MMKVHelper.baseUrlList)
                assertEquals(server.url, MMKVHelper.getDynamicUrlMap()["http://quote.chief.test"])
                assertEquals(null, MMKVHelper.getDynamicUrlMap()[server.url])
            }
        } finally {
            server.virtualDomains.clear()
        }
    }
}
