package com.app.belsarel.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.app.belsarel.entity.Spread

@Dao
interface SpreadDao {

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so unlisted column values are
     * lost.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertSpreads(spread: List<Spread>)

    /**
     * LIMIT 1 returns an arbitrary match if exchange and code are not unique together.
     */
    @Query("SELECT * FROM Spread WHERE exchange = :exchange AND code = :code LIMIT 1")
    suspend fun getSpread(exchange: String, code: Int): Spread?

    @Query("DELETE FROM Spread WHERE exchange = :exchange AND code = :code")
    suspend fun deleteSpread(exchange: String, code: Int)

    /**
     * Affects zero rows when no match exists; no insert happens here.
     */
    @Query("UPDATE Spread SET spread = :value WHERE exchange = :exchange AND code = :code")
    suspend fun updateSpreadValue(exchange: String, code: Int, value: Double)

    /**
     * Removes every code for the exchange at once.
     */
    @Query("DELETE FROM Spread WHERE exchange = :exchange")
    suspend fun deleteSpreadsByExchange(exchange: String)

    /**
     * 检查是否存在指定 exchange 和 code 的记录
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Spread WHERE exchange = :exchange AND code = :code LIMIT 1)")
    suspend fun existsSpread(exchange: String, code: Int): Boolean

    /**
     * 插入或更新 spread 记录
     * - 若记录不存在，插入新记录
     * - 若记录存在，仅更新 spread 字段
     */
    suspend fun upsertSpreadValue(exchange: String, code: Int, value: Double) {
        // Check and write run as separate statements with no transaction, so concurrent callers
        // can interleave.
        if (existsSpread(exchange, code)) {
            updateSpreadValue(exchange, code, value)
        } else {
            // A missing row is created whole; an existing row keeps its other columns and only
            // spread changes.
            val inserted = Spread(exchange, code, value)
            insertSpreads(listOf(inserted))
        }
    }
}
