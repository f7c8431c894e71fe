package com.app.net.api.quote.response

import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.RealtimeHKBean

/**
 * 将 StockSnap 转换为 ChainSnapshotBean
 */
fun StockSnap.toChainSnapshotBean(): ChainSnapshotBean {
    // Missing string fields become "", but updateTime uses toString() on timestamp, so a null
    // timestamp yields the text "null" rather than "". Callers parsing updateTime as a number must
    // handle that.
    return ChainSnapshotBean(
        symbolId = this.symbolId ?: "",
        latestPrice = this.currentPriceRaw ?: "",
        priceChange = this.change ?: "",
        priceChangeRatio = this.changePercent ?: "",
        volume = this.volume ?: "",
        todayHighPrice = this.high ?: "",
        todayLowPrice = this.low ?: "",
        openPrice = this.open ?: "",
        precision = this.precision ?: "",
        updateTime = this.timestamp.toString()
    )
}

/**
 * 将 StockSnap 转换为 RealtimeHKBean
 */
fun StockSnap.toRealtimeHKBean(): RealtimeHKBean {
    // Nulls become "" or 0L, except updateTime, which falls back to the conversion moment, so a
    // snapshot without updateTime always looks freshly updated.
    return RealtimeHKBean(
        currentPrice = this.currentPriceRaw ?: "",
        priceChange = this.change ?: "",
        priceChangePercent = this.changePercent ?: "",
        exchangeId2 = this.exchangeId2 ?: "",
        highPrice = this.high ?: "",
        lowPrice = this.low ?: "",
        monthHigh = this.monthHigh ?: "",
        monthLow = this.monthLow ?: "",
        openPrice = this.open ?: "",
        quoteVolume = this.quoteVolume ?: "",
        symbolId = this.symbolId ?: "",
        timestamp = this.timestamp ?: 0L,
        volume = this.volume ?: "",
        precision = this.precision ?: "",
        tradingStatus = this.tradingStatus ?: "",
        symbolName = this.symbolName ?: "",
        updateTime = this.updateTime ?: System.currentTimeMillis()
    )
}
