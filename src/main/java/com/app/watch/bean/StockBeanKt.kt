/*
 * Maps a stored Stock entity to a StockBean and throws a NullPointerException if symbol, exchange
 * or symbolId is null.
 */
@file:JvmName("StockBeanKt")

package com.app.watch.bean

import com.app.belsarel.entity.Stock

fun Stock.toStockBean(): StockBean {
    return StockBean(
        this.symbol!!,
        this.exchange!!,
        this.symbolId!!,
        this.symbolType,
        this.enName,
        this.scName,
        this.tcName,
        isGrey = this.isStatusActive
    )
}
