/*
 * Room entity for table "Token", keyed by a string myKey that Room does not generate. Each row
 * stores exchange and symbol ids, a symbol name, precision and ticket strings with their Int
 * sizes, an update time and a status, all as private constructor values.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Token")
class Token(
    @PrimaryKey private val myKey: String,
    @ColumnInfo(name = "exchangeId") private val exchangeId: String,
    @ColumnInfo(name = "quotePrecision") private val quotePrecision: String,
    @ColumnInfo(name = "quotePrecisionSize") private val quotePrecisionSize: Int,
    @ColumnInfo(name = "symbolId") private val symbolId: String,
    @ColumnInfo(name = "symbolName") private val symbolName: String,
    @ColumnInfo(name = "symbolTicket") private val symbolTicket: String,
    @ColumnInfo(name = "symbolTicketSize") private val symbolTicketSize: Int,
    @ColumnInfo(name = "updateTime") private val updateTime: String,
    @ColumnInfo(name = "symbolStatus") private val symbolStatus: String
) {
    /**
     * A single string constant kept beside the entity, which never reads it itself.
     */
    companion object {
        const val TokenVersion = "TokenVersion"
    }
}
