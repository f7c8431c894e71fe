/*
 * Room DAO interface that declares no queries, so it offers no database operations.
 */
package com.app.belsarel.dao

import androidx.room.Dao

@Dao
interface OptionDao {
}
