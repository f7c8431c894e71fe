/*
 * Room entity for one option row keyed by the string myKey, with each column named as its
 * property. symbol, sybClass, isDefault and contractSize are non-null, and isDefault is stored as
 * an Int, not a Boolean. Currency, exchange, names, lastAccessDate and the spelling columns may be
 * null.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Option")
data class Option(
    @PrimaryKey val myKey: String,
    @ColumnInfo(name = "currency") val currency: String?,
    @ColumnInfo(name = "exchange") val exchange: String?,
    @ColumnInfo(name = "enName") val enName: String?,
    @ColumnInfo(name = "tcName") val tcName: String?,
    @ColumnInfo(name = "scName") val scName: String?,
    @ColumnInfo(name = "symbol") val symbol: String,
    @ColumnInfo(name = "sybClass") val sybClass: String,
    @ColumnInfo(name = "isDefault") val isDefault: Int,
    @ColumnInfo(name = "contractSize") val contractSize: Int,
    @ColumnInfo(name = "lastAccessDate") val lastAccessDate: Long?,
    @ColumnInfo(name = "chineseFirstSpell") val chineseFirstSpell: String?,
    @ColumnInfo(name = "chineseSpell") val chineseSpell: String?,
)
