/*
 * Room entity for one fund row keyed by the string myKey, with every column named the same as its
 * property. Apart from the key, only chiefProductRiskRating is non-null, so every row must supply
 * it. The currency, names, identifiers, image, divFrequency, lastAccessDate and spelling columns
 * may all be null.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Fund")
data class Fund(
    @PrimaryKey val myKey: String,
    @ColumnInfo(name = "currency") val currency: String?,
    @ColumnInfo(name = "exchange") val exchange: String?,
    @ColumnInfo(name = "enName") val enName: String?,
    @ColumnInfo(name = "tcName") val tcName: String?,
    @ColumnInfo(name = "scName") val scName: String?,
    @ColumnInfo(name = "image") val image: String?,
    @ColumnInfo(name = "isin") val isin: String?,
    @ColumnInfo(name = "secId") val secId: String?,
    @ColumnInfo(name = "chiefProductRiskRating") val chiefProductRiskRating: Int,
    @ColumnInfo(name = "divFrequency") val divFrequency: String?,
    @ColumnInfo(name = "lastAccessDate") val lastAccessDate: Long?,
    @ColumnInfo(name = "chineseFirstSpell") val chineseFirstSpell: String?,
    @ColumnInfo(name = "chineseSpell") val chineseSpell: String?,
)
