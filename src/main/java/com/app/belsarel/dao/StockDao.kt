package com.app.belsarel.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.app.belsarel.entity.Stock
import kotlinx.coroutines.flow.Flow

/**
 * Rows are matched either by myKey or by the corpQuoteId and exchange pair.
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
    @Query("SELECT * FROM Stock WHERE corpQuoteId = :symbolId AND exchange = :exchange LIMIT 1")
    suspend fun getStock(symbolId: String, exchange: String): Stock?

    @Query("SELECT * FROM Stock WHERE myKey IN (:myKeys)")
    suspend fun deleteStocks(myKeys: List<String>): List<Stock>

    /**
     * Deletes all rows for this pair, not just the first.
     */
    @Query("DELETE FROM Stock WHERE corpQuoteId = :symbol AND exchange = :exchange")
    suspend fun deleteStock(symbol: String, exchange: String)

    // Flow 响应式查询多个记录
    @Query("SELECT * FROM Stock WHERE myKey IN (:myKeys)")
    fun observeStocks(myKeys: List<String>): Flow<List<Stock>>

    /**
     * 插入或更新记录（主键存在时全量更新）
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)  // 关键：使用REPLACE策略
    suspend fun upsertStocks(stock: List<Stock>)

    /**
     * Room cannot check raw SQL at compile time; the query must return Stock columns.
     */
    @RawQuery
    suspend fun rawQueryStocks(query: SupportSQLiteQuery): List<Stock>
}
