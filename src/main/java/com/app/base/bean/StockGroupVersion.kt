/*
 * Pairs a version number with a JSON string that toStockGroupListBean parses with Gson.
 */
package com.app.base.bean

import com.google.gson.Gson

data class StockGroupVersion(
    val version: Int,
    val choose: String
) {
    fun toStockGroupListBean(): StockGroupListBean {
        return Gson().fromJson(choose, StockGroupListBean::class.java)
    }
}
