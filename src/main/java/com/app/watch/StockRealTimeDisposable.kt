/*
 * Ends a stock's live quote subscription through SocketManage, picking the feed by whether the
 * stock is an option.
 */
package com.app.watch

import androidx.compose.runtime.DisposableEffectResult

import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.watch.bean.StockBean

/**
 * Unsubscribes the stock's quote stream when the effect leaves composition.
 */
class StockRealTimeDisposable(val stockBean: StockBean): DisposableEffectResult {
    override fun dispose() {
        // Options leave the option snapshot feed keyed by symBol; other stocks leave the realtime
        // feed keyed by iSymbolId.
        if (stockBean.isOption){
            SocketManage.unsubscribe(
                SubscribeType.USOptionSnapshot(
                    stockBean,
                    listOf(stockBean.symBol)
                )
            )
        }else{
            SocketManage.unsubscribe(
                SubscribeType.Realtime(
                    stockBean,
                    listOf(stockBean.iSymbolId)
                )
            )
        }
    }
}

/**
 * Disposes at once, so the unsubscribe runs immediately instead of when composition ends.
 */
fun onDisposeShowStockRealTimeList(stockBean: StockBean) = StockRealTimeDisposable(stockBean).dispose()
