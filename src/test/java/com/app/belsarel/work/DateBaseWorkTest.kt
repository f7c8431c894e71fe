package com.app.belsarel.work

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import com.app.base.bus.Bus
import com.app.base.bus.BusConst
import com.app.belsarel.ChiefDateBase
import com.app.main.AppRun
import com.app.main.AppStart
import com.app.main.StandIn
import com.app.main.scheduleDateBaseWork
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** J5: the symbol and spread sync worker, run by the app's own WorkManager. */
@RunWith(AndroidJUnit4::class)
class DateBaseWorkTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * AppRun drives the app through the compose rule, which starts no activity of its own.
     */
    private val app = AppRun(compose)

    @Test
    fun appPointedAtTheServerFillsSymbolsAndTheNextStartTakesNewerVersion() = runBlocking {
        app.launch().use {
            val manager = AppStart.workManager()
            val db = ChiefDateBase.database
            val market = StandIn.server.market
            // what the DynamicUrl screen does once the app points at the server (as the launch did)
            var before = AppStart.workIds(manager, "dynamicAndDateBase")
            // Clears every stored version, so the run starts with no StockVersion recorded.
            db.versionDao.deleteAllVersions()
            Bus.getBus(BusConst.REFRESH_DYNAMIC_URL_CHANGE).post("")
            // The work must reach SUCCEEDED, not just finish.
            assertEquals(WorkInfo.State.SUCCEEDED, AppStart.awaitWork(manager, "dynamicAndDateBase", before).state)
            assertEquals("CNOOC", db.stockDao.getStockBySymbol("00883", "HK")?.enName)
            assertEquals("JPM", db.stockDao.getStock("JPM", "US")?.symbol)
            // The stored HK spread at 380.2 must equal the server's tick for that price.
            assertEquals(market.tick("HK", BigDecimal("380.2")).toDouble(), db.spreadDao.updateSpreadValue("HK", 1, 380.2), 0.0)

            // The server now differs from the database: one name has changed and one symbol is
            // gone.
            market.rename("00883", "HK", "CNOOC LTD")
            market.delist("JPM", "US")
            before = AppStart.workIds(manager, "dynamicAndDateBase")
            // The IDs taken just above let the wait ignore the first run.
            scheduleDateBaseWork(manager) // what MyApplication does at the next start
            assertEquals(WorkInfo.State.SUCCEEDED, AppStart.awaitWork(manager, "dynamicAndDateBase", before).state)
            // The sync applied the rename, dropped the delisted row and stored the server's
            // current version.
            assertEquals("CNOOC LTD", db.stockDao.getStockBySymbol("00883", "HK")?.enName)
            assertNull(db.stockDao.getStockBySymbol("JPM", "US"))
            assertEquals(market.version, db.versionDao.getVersion("StockVersion")?.version)
        }
    }
}
