/*
 * Opens the real Room database under Robolectric and drives the stock, version and spread DAOs
 * with hand-built rows. The singleton is reset first, so this test builds its own instance from
 * LocalApplication.current.
 */
package com.app.belsarel

import android.app.Application
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import com.app.belsarel.entity.Spread
import com.app.belsarel.entity.Stock
import com.app.belsarel.entity.Version
import com.app.main.LocalApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The symbol database opened from its asset, filled and searched through the DAOs the app uses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChiefDateBaseTest {

    /**
     * Builds a Stock keyed as symbol@exchange, with symbolId stripped of leading zeros ("00700"
     * gives "700") and scName copied from tcName.
     */
    private fun stock(symbol: String, exchange: String, enName: String, tcName: String) = Stock(
        myKey = "$symbol@$exchange", currency = "HKD", enName = enName, scName = tcName, tcName = tcName,
        exchange = exchange, marginPercent = "0", symbol = symbol, stockStatus = "N",
        chineseFirstSpell = "", chineseSpell = "", status = "1", symbolType = "NORMAL", symbolId = symbol.trimStart('0')
    )

    /**
     * Matches text anywhere in the symbol, English name or traditional name among rows with status
     * '1'. An empty text therefore matches every such row.
     */
    private fun search(text: String) = SimpleSQLiteQuery(
        "SELECT * FROM Stock WHERE (symbol LIKE ? OR enName LIKE ? OR tcName LIKE ?) AND status = '1'",
        arrayOf("%$text%", "%$text%", "%$text%")
    )

    @Test
    fun opensFromAssetAndSyncsSymbols() = runBlocking {
        val context: Application = ApplicationProvider.getApplicationContext()
        // Set before ChiefDateBase.database is first read, so the new instance is built with this
        // test's context.
        LocalApplication.current = context
        // a test that ran before in this sandbox may have opened the database in its own files dir
        ChiefDateBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val db = ChiefDateBase.database
        val dao = db.stockDao

        dao.insertStocks(listOf(stock("00700", "HK", "TENCENT", "騰訊控股"), stock("AAPL", "US", "Apple Inc", "蘋果")))
        // The open file is "chief-app-db" in this context's database directory.
        assertEquals(context.getDatabasePath("chief-app-db").path, db.openHelper.readableDatabase.path)
        assertEquals(listOf("00700"), dao.queryStocks(search("700")).map { it.symbol })
        assertEquals(listOf("AAPL"), dao.queryStocks(search("Apple")).map { it.symbol })
        // getStock finds the row by the short id "700", while getStockBySymbol takes the full
        // "00700".
        assertEquals("TENCENT", dao.getStock("700", "HK")?.enName)
        assertEquals("TENCENT", dao.getStockBySymbol("00700", "HK")?.enName)
        assertEquals(false, dao.deleteStock("00700", "HK")?.isStatusActive)

        // The passed AAPL row has blank names, yet the stored row is still deleted.
        dao.delete(listOf(stock("AAPL", "US", "", "")))
        assertNull(dao.getStockBySymbol("AAPL", "US"))
        // After that delete only 00700 is left among the rows with status '1'.
        assertEquals(listOf("00700"), dao.queryStocks(search("")).map { it.symbol })

        // versionDao and getVersionDao() reach the same DAO, so the version written through one is
        // read through the other.
        db.versionDao.insertVersion(Version("StockVersion", "2"))
        assertEquals("2", db.getVersionDao().getVersion("StockVersion")?.version)

        val spreadDao = db.spreadDao
        // Two adjacent HK bands meet at 0.25: the band from 0.01 to 0.25 has value 0.001, and the
        // band from 0.25 to 0.5 has value 0.005.
        spreadDao.insertSpreads(listOf(Spread(exchange = "HK", code = 1, from = 0.01, to = 0.25, value = 0.001),
            Spread(exchange = "HK", code = 1, from = 0.25, to = 0.5, value = 0.005)))
        // At the shared edge 0.25, updateSpreadValue gives the upper band's 0.005 and
        // updateLowerSpreadValue gives the lower band's 0.001; a delta of 0.0 means the doubles
        // must match exactly.
        assertEquals(0.005, spreadDao.updateSpreadValue("HK", 1, 0.25), 0.0)
        assertEquals(0.001, spreadDao.updateLowerSpreadValue("HK", 1, 0.25), 0.0)
        assertEquals(0.005, spreadDao.getSpread("HK", 1), 0.0)
    }
}
