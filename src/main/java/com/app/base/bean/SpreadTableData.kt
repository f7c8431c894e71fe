/*
 * Maps the top-level JSON object whose SpreadTables key holds the nested tables.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class SpreadTableData(
    @SerializedName("SpreadTables")
    val spreadTables: SpreadTables
)
