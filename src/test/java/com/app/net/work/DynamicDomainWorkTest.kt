package com.app.net.work

import android.app.Application
import androidx.work.WorkInfo
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.AppStart
import com.app.main.StandIn
import com.app.main.scheduleDynamicWork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J4: the domain worker as the app schedules it at launch stores the stand-in's domain list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicDomainWorkTest {

    @Test
    fun storesFirstAnsweringRealDomain() {
        AppStart.start()
        val server = StandIn.server
        val own = server.url.removePrefix("http://")
        // the first real host by priority answers nothing, so the next one is taken
        server.virtualDomains[own] = listOf("127.0.0.1:1", own)
        server.virtualDomains["quote.chief.test"] = listOf("127.0.0.1:1", own)
        try {
            val manager = AppStart.workManager()
            scheduleDynamicWork(manager)
            assertEquals(WorkInfo.State.SUCCEEDED, AppStart.awaitWork(manager, "dynamic_initial_run").state)
            assertEquals(listOf("http://127.0.0.1:1", server.url), MMKVHelper.baseUrlList)
            assertEquals(server.url, MMKVHelper.getDynamicUrlMap()["http://quote.chief.test"])
            assertEquals(null, MMKVHelper.getDynamicUrlMap()[server.url])
        } finally {
            server.virtualDomains.clear()
        }
    }
}
