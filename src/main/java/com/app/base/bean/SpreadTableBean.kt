/*
 * Carries a change flag, a version and raw spread table JSON, and flattens that JSON into
 * SpreadItem rows on demand. The getter parses spreadTable into SpreadTableData and walks its
 * nested tables, copying each table's code onto every Spread it holds.
 */
package com.app.base.bean

import com.google.gson.Gson

data class SpreadTableBean(val hasChange: Boolean, val version: String, val spreadTable: String?) {


    /**
     * Recomputed on each read with a fresh Gson parse. Null or empty JSON returns an empty list.
     */
    val spreadItemList: List<SpreadItem>
        get() {
            return try {
                if (spreadTable.isNullOrEmpty()) {
                    return emptyList()
                } else {
                    val spreadItemList = mutableListOf<SpreadItem>()
                    val gsonTemp = Gson()
                    val spreadTableData =
                        gsonTemp.fromJson(spreadTable, SpreadTableData::class.java)
                    val spreadTablet = spreadTableData.spreadTables.spreadTable
                    // For example, a table with code A and two spreads gives two items, both with
                    // code A, in source order.
                    for (spreadTableT in spreadTablet) {
                        val code = spreadTableT.code
                        val spreadT = spreadTableT.spread
                        for (itemSpread in spreadT) {
                            val item = SpreadItem(
                                code = code,
                                from = itemSpread.from,
                                to = itemSpread.to,
                                value = itemSpread.value
                            )
                            spreadItemList.add(item)
                        }
                    }
                    return spreadItemList
                }
            } catch (e: Exception) {
                // Any exception while parsing or walking the tables is printed and turned into an
                // empty list, not thrown.
                e.printStackTrace()
                return emptyList()
            }
        }

}
