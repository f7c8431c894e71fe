/*
 * Wraps the Gson-parsed list read from the JSON key SpreadTable.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class SpreadTables(@SerializedName("SpreadTable") val spreadTable: List<SpreadTable>)
