package com.app.belsarel.work

import android.app.Application
import com.app.belsarel.ChiefDateBase
import com.app.main.AppStart
import com.app.main.StandIn
import com.app.main.scheduleDateBaseWork
import androidx.work.WorkInfo
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J5: the symbol and spread sync worker as the app schedules it at each launch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateBaseWorkTest {

    @Test
    fun fillsSymbolsThenTakesNewerVersion() = runBlocking {
        AppStart.start()
        val db = ChiefDateBase.database
        db.versionDao.deleteAllVersions() // as pointing the app at a server does (DynamicUrlUI)
        val manager = AppStart.workManager()
        val market = StandIn.server.market

        scheduleDateBaseWork(manager)
        val first = AppStart.awaitWork(manager, "dynamicAndDateBase")
        assertEquals(WorkInfo.State.SUCCEEDED, first.state)
        assertEquals("CNOOC", db.stockDao.getStockBySymbol("00883", "HK")?.enName)
        assertEquals("JPM", db.stockDao.getStock("JPM", "US")?.symbol)
        assertEquals(market.tick("HK", BigDecimal("380.2")).toDouble(), db.spreadDao.updateSpreadValue("HK", 1, 380.2), 0.0)

        market.rename("00883", "HK", "CNOOC LTD")
        market.delist("JPM", "US")
        scheduleDateBaseWork(manager) // the next launch
        assertEquals(WorkInfo.State.SUCCEEDED, AppStart.awaitWork(manager, "dynamicAndDateBase", first.id).state)
        assertEquals("CNOOC LTD", db.stockDao.getStockBySymbol("00883", "HK")?.enName)
        assertNull(db.stockDao.getStockBySymbol("JPM", "US"))
        assertEquals(market.version, db.versionDao.getVersion("StockVersion")?.version)
    }
}
