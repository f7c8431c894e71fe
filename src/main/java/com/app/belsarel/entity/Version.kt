/*
 * Room entity storing one optional version string per name.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The name is the primary key, so each name has one row.
 */
@Entity(tableName = "Version")
data class Version(
    @PrimaryKey var name: String = "",
    @ColumnInfo(name = "version") var version: String? = ""
)
