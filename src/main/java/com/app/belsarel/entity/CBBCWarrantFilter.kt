/*
 * Room entity for one named filter row keyed by myKey, holding a filter value, type, symbol and
 * integer sequence, each column named as its property.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CBBCWarrantFilter")
data class CBBCWarrantFilter(
    @PrimaryKey val myKey: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "filterValue") val filterValue: String,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "symbol") val symbol: String,
    @ColumnInfo(name = "sequence") val sequence: Int,
)
