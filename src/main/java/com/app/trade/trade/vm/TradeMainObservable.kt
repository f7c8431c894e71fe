package com.app.trade.trade.vm

import androidx.lifecycle.viewModelScope
import com.app.base.bus.Bus
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object TradeMainObservable {

    private var init: Job? = null

    var refreshMaxBuySellJob: Job? = null

    fun startObserving(tradeMainVM: TradeMainVM) {
        // Cancelling the previous parent job also stops both child observers from an earlier call,
        // so repeated calls keep only one pair running.
        init?.cancel()
        init = tradeMainVM.viewModelScope.launch {
            launch { tradeMainVM.observeMaxBuySell() }
            launch { tradeMainVM.observeOrderType() }
        }

        tradeMainVM.viewModelScope.launch {
            // Both bus events trigger the same max buy/sell refresh, and this launched coroutine's
            // scope is passed to register.
            Bus.getBus("refreshMaxBuy").register(this) { _ ->
                tradeMainVM.triggerMaxBuySellRefresh()
            }

            Bus.getBus("refreshOrder").register(this) { _ ->
                tradeMainVM.triggerMaxBuySellRefresh()
            }
        }


    }

}
