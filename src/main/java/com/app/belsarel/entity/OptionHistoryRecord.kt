package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 選擇權的歷史紀錄
 */
@Entity(tableName = "OptionHistoryRecord")
data class OptionHistoryRecord(
    @PrimaryKey private val myKey: String,
    @ColumnInfo(name = "symbol") private val symbol: String,
    @ColumnInfo(name = "sybClass") private val sybClass: String,
    @ColumnInfo(name = "lastAccessDate") private val lastAccessDate: Long?,
)
