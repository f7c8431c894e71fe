package com.app.belsarel.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.app.belsarel.entity.Stock
import kotlinx.coroutines.flow.Flow

/**
 * Rows are matched by myKey, by the symbolId and exchange pair or by the symbol and exchange pair.
 */
@Dao
interface StockDao {

    /**
     * insert multi Stocks
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertStocks(stocks: List<Stock>)

    /**
     * select Stock by symbolId and exchange
     */
    @Query("SELECT * FROM Stock WHERE symbolId = :symbolId AND exchange = :exchange LIMIT 1")
    suspend fun getStock(symbolId: String, exchange: String): Stock?

    @Query("SELECT * FROM Stock WHERE myKey IN (:myKeys)")
    suspend fun deleteStocks(myKeys: List<String>): List<Stock>

    /**
     * Despite its name, looks the Stock up by symbol and exchange; nothing is deleted.
     */
    @Query("SELECT * FROM Stock WHERE symbol = :symbol AND exchange = :exchange LIMIT 1")
    suspend fun deleteStock(symbol: String, exchange: String): Stock?

    suspend fun getStockBySymbol(symbol: String, exchange: String): Stock? = deleteStock(symbol, exchange)

    @Delete
    suspend fun delete(stocks: List<Stock>)

    // Flow 响应式查询多个记录
    @Query("SELECT * FROM Stock WHERE myKey IN (:myKeys)")
    fun observeStocks(myKeys: List<String>): Flow<List<Stock>>

    fun getStocks(myKeys: List<String>): Flow<List<Stock>> = observeStocks(myKeys)

    /**
     * 插入或更新记录（主键存在时全量更新）
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)  // 关键：使用REPLACE策略
    suspend fun upsertStocks(stock: List<Stock>)

    /**
     * Room cannot check raw SQL at compile time; the query must return Stock columns.
     */
    @RawQuery
    suspend fun rawQuery(query: SupportSQLiteQuery): List<Stock>

    suspend fun queryStocks(query: SupportSQLiteQuery): List<Stock> = rawQuery(query)
}
