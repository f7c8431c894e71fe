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
     * Step of the highest range, for a price above the table.
     */
    @Query("SELECT value FROM Spread WHERE exchange = :exchange AND code = :code ORDER BY `to` DESC LIMIT 1")
    suspend fun getSpread(exchange: String, code: Int): Double

    /**
     * Step of the lowest range, for a price below the table.
     */
    @Query("SELECT value FROM Spread WHERE exchange = :exchange AND code = :code ORDER BY `from` ASC LIMIT 1")
    suspend fun deleteSpread(exchange: String, code: Int): Double

    /**
     * Step for raising the price: the range with from <= price < to; 0 when none holds it.
     */
    @Query("SELECT value FROM Spread WHERE exchange = :exchange AND code = :code AND `from` <= :price AND `to` > :price LIMIT 1")
    suspend fun updateSpreadValue(exchange: String, code: Int, price: Double): Double

    /**
     * Step for lowering the price: the range with from < price <= to; 0 when none holds it.
     */
    @Query("SELECT value FROM Spread WHERE exchange = :exchange AND code = :code AND `from` < :price AND `to` >= :price LIMIT 1")
    suspend fun updateLowerSpreadValue(exchange: String, code: Int, price: Double): Double

    /**
     * Removes every code for the exchange at once.
     */
    @Query("DELETE FROM Spread WHERE exchange = :exchange")
    suspend fun deleteSpreadsByExchange(exchange: String)

    /**
     * Lower bound of the table; 0 when the table is empty.
     */
    @Query("SELECT IFNULL(MIN(`from`), 0) FROM Spread WHERE exchange = :exchange AND code = :code")
    suspend fun existsSpread(exchange: String, code: Int): Double
}
