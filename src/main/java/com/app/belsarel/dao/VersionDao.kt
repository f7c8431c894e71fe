/*
 * Reads and writes Version rows through Room suspend functions, so callers must invoke them from a
 * coroutine.
 */
package com.app.belsarel.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.app.belsarel.entity.Version

@Dao
interface VersionDao {

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertVersion(version: Version)

    /**
     * Returns null when no row has this name.
     */
    @Query("SELECT * FROM Version WHERE name = :name")
    suspend fun getVersion(name: String): Version?

    // 全量删除
    @Query("DELETE FROM Version")
    suspend fun deleteAllVersions()

}
