/*
 * Room entity for table "Spread". Each row holds an exchange, an Int code, a from/to pair of
 * Doubles and a value, with a Long id that Room generates when left at 0.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Spread")
class Spread(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "exchange") val exchange: String,
    @ColumnInfo(name = "code") val code: Int,
    @ColumnInfo(name = "from") val from: Double,
    @ColumnInfo(name = "to") val to: Double,
    @ColumnInfo(name = "value") val value: Double
) {
    /**
     * Three string constants kept beside the entity, which never reads them itself.
     */
    companion object {
        const val VersionHK = "SpreadVersionHK"
        const val VersionUS = "SpreadVersionUS"
        const val VersionUSOption = "SpreadVersionUSOption"
    }
}
