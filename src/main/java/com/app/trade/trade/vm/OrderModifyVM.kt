/*
 * Holds the live quote state for an order-modify screen, covering either a stock or a US option.
 * setStockInfo clears every flow, then either fetches an option snapshot and bid/ask over the
 * network or looks the stock up in the local database. Stocks are subscribed through SocketManage
 * for realtime and depth data, and options for snapshot and order updates. snapshotFlow watches
 * the socket maps and copies each new entry into currentPrice, prec, currentTrade and
 * currentBidAsk. cancelSub must run while the old stock or option is still set, so that the same
 * topics are unsubscribed.
 */
package com.app.trade.trade.vm

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.parseBigDecimal
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.belsarel.entity.toStockSub
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.api.usoption.response.ApiSnapShotBean
import com.app.net.repository.OptionRepository
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.PriceBean
import com.app.trade.bean.TradeBean
import com.app.trade.bean.toBidAsk
import com.app.trade.bean.toPrice
import com.app.trade.bean.toTrade
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderModifyVM: ViewModel() {


    /**
     * Parent job of the flow collectors for the active subscription; because they are launched
     * with launchIn(this) inside it, cancelling it stops all of them.
     */
    private var realtimeJob: Job? = null

    /**
     * Null until setStockInfo finds the stock in the database, and null whenever an option is
     * shown.
     */
    private  val _currentStock = MutableStateFlow<Stock?>(null)
    val currentStock: StateFlow<Stock?> = _currentStock.asStateFlow()

    /**
     * Non-null only for a US option; cancelSub reads it to decide which option topics to drop.
     */
    val currentOption = MutableStateFlow<ApiSnapShotBean?>(null)

    val currentPrice: MutableStateFlow<PriceBean> = MutableStateFlow(PriceBean())

    val currentTrade: MutableStateFlow<TradeBean?> = MutableStateFlow(null)

    val currentBidAsk: MutableStateFlow<BidAskBean> = MutableStateFlow(BidAskBean())


    val prec: MutableStateFlow<BigDecimal> = MutableStateFlow(BigDecimal.ZERO)

    /**
     * Symbol details from querySymbol, combined with realtime data for US stocks; setStockInfo
     * resets it to an empty response so an earlier symbol's details are not combined with a new
     * feed.
     */
    private val _usStockDetail: MutableStateFlow<USTradeSymbolInfoResponse> = MutableStateFlow(USTradeSymbolInfoResponse())



    /**
     * Rebuilds the same subscription keys that subscribeStock and subscribeOption used, from the
     * current fields, so it has to be called before those fields are cleared.
     */
    private fun cancelSub(){
        val stock = _currentStock.value?.toStockSub()
        realtimeJob?.cancel()
        if (stock != null) {
            SocketManage.unsubscribe(SubscribeType.Realtime(stock, listOf(stock.iSymbolId)))
            SocketManage.unsubscribe(SubscribeType.Depth(stock, listOf(stock.iSymbolId)))
        }

        // The symbol falls back exactly as in subscribeOption, so the unsubscribe matches the
        // topic that was subscribed.
        currentOption.value?.let { option ->
            SocketManage.unsubscribe(SubscribeType.USOptionSnapshot(option, listOf(option.getSymbol()?:"")))
            // Order updates use the option's name under the US option exchange
            val subscribeCode = object : ISubscribeCode {
                override val exchangeType get() = Exchange.USOption.type
                override val iSymbolName get() = option.iSymbolName
            }
            SocketManage.unsubscribe(SubscribeType.USOrder(subscribeCode,listOf(option.getSymbol()?:"")))
        }

    }

    /**
     * Does nothing when no stock is set, for example when the database lookup returned null.
     */
    private fun subscribeStock() {
       val stock = _currentStock.value?.toStockSub()

        if (stock != null) {
            SocketManage.subscribe(SubscribeType.Realtime(stock, listOf(stock.iSymbolId)))
            SocketManage.subscribe(SubscribeType.Depth(stock, listOf(stock.iSymbolId)))

            realtimeJob = viewModelScope.launch {
                // combine emits only after all three sources have a value, then again on any
                // change; snapshotFlow re-reads the socket map entry whenever that state changes.
                combine(
                    snapshotFlow { SocketManage.realtimeHK[stock.subscribeCode] },
                    _usStockDetail,
                    snapshotFlow { SocketManage.marketBean[stock.exchangeType] }
                ) { rtResponse, symbolInfo, marketInfo ->
                    if (rtResponse != null) {
                        val priceBean = rtResponse.toPrice()
                        // A US stock with market info always gets a trade. The price comes from
                        // the live feed only while tradingSecStatus is "2"; otherwise it comes
                        // from the fetched symbol detail, with that detail's close as prec.
                        if (rtResponse.exchangeType == Exchange.US.type && marketInfo != null ) {
                            currentTrade.value = rtResponse.toTrade(rtResponse.t.toString(),rtResponse.tst)
                            if (marketInfo.tradingSecStatus == "2" ) {
                                currentPrice.value = priceBean
                                prec.value = rtResponse.prec.parseBigDecimal()
                            }else{
                                currentPrice.value = symbolInfo.toPrice()
                                prec.value = symbolInfo.close.parseBigDecimal()
                            }
                        }else{
                            // Non-US exchanges, and US before market info exists, use the live
                            // price and clear the trade.
                            currentPrice.value = priceBean
                            prec.value = rtResponse.prec.parseBigDecimal()
                            currentTrade.value = null
                        }
                    }
                }.launchIn(this)

                // A null depth entry is skipped, so the last book stays shown.
                snapshotFlow { SocketManage.depthHK[stock.subscribeCode] }.onEach {
                    if (it != null) {
                        currentBidAsk.update { _ ->
                           it.toBidAsk(stock.exchange.typeToExchange())
                        }
                    }
                }.launchIn(this)
            }
        }
    }

    /**
     * Launches the collectors only when currentOption is set; otherwise the job ends at once
     * without subscribing.
     */
    fun subscribeOption() {
        realtimeJob = viewModelScope.launch {
            currentOption.value?.let { option ->
                SocketManage.subscribe(
                    SubscribeType.USOptionSnapshot(
                        option,
                        listOf(option.getSymbol()?:"")
                    )
                )
                // Order updates use the option's name under the US option exchange
                val subscribeCode = object : ISubscribeCode {
                    override val exchangeType get() = Exchange.USOption.type
                    override val iSymbolName get() = option.iSymbolName
                }
                SocketManage.subscribe(
                    SubscribeType.USOrder(
                        subscribeCode,
                        listOf(option.getSymbol()?:"")
                    )
                )


                // Snapshots and order book are both keyed by the option's symbol in SocketManage.
                val snapshotFlow = snapshotFlow { SocketManage.optionChainSnapshots[option.getSymbol()?:""] }

                val askFlow = snapshotFlow { SocketManage.optionChainOrders[option.getSymbol()?:""] }


                // Each snapshot replaces the price, and its preClose becomes prec.
                snapshotFlow.onEach {
                    if (it != null) {
                        currentPrice.value = it.toPrice()
                        prec.value = it.preClose.parseBigDecimal()
                    }
                }.launchIn(this)

                askFlow.onEach {
                    if (it != null) {
                        currentBidAsk.value = it.toBidAsk()
                    }
                }.launchIn(this)

            }
        }

    }

    /**
     * Runs on IO and keeps only a successful USTradeSymbolInfoResponse; other types and failures
     * leave the previous value.
     */
    fun obtainDetail(symbol: String?, exchange: String?) {
        viewModelScope.launch (Dispatchers.IO) {
            if (exchange == null || symbol == null) return@launch
                QuoteRepository.querySymbol(exchange.typeToExchange(),symbol).onSuccess {
                    if (it is USTradeSymbolInfoResponse) {
                        _usStockDetail.update {_->
                            it
                        }
                    }
                }
        }
    }

    fun setStockInfo(symbol: String, exchange: String) {
        // Unsubscribes while the old stock or option is still set, before the fields below are
        // reset.
        cancelSub()
        _usStockDetail.value = USTradeSymbolInfoResponse()
        _currentStock.value = null
        currentOption.value = null
        currentTrade.value = null

        //清除盘口数据

        currentBidAsk.value = BidAskBean()
        currentPrice.value = PriceBean()
        prec.value = BigDecimal.ZERO

        // Options skip the database and load the snapshot and bid/ask in two parallel child
        // coroutines.
        if(exchange == Exchange.USOption.type){
            viewModelScope.launch {
                launch {
                    // Only the first snapshot is used; if none arrives, nothing is subscribed and
                    // the cleared state remains.
                    val option = OptionRepository.fetchSnapshot(symbol).getOrNull()?.getOrNull(0)
                    option?.let {
                        // Drops any subscription made since the reset so that only this option's
                        // topics stay active.
                        cancelSub()
                        currentOption.value = option
                        currentPrice.value = it.toPrice()
                        prec.value = it.getPreClose().parseBigDecimal()
                        subscribeOption()
                    }
                }

                launch {
                    // A failed fetch resets the book to empty rather than keeping an older one.
                    val bidAsk = OptionRepository.fetchBidAsk(symbol).getOrNull()
                    if (bidAsk != null) {
                        currentBidAsk.value  = bidAsk.toBidAsk()
                    }else{
                        currentBidAsk.value  = BidAskBean()
                    }
                }

            }
            // Returns so the stock path below never runs for options.
            return
        }
        viewModelScope.launch {
            val currentStock = ChiefDateBase.database.stockDao.getStockBySymbol(symbol, exchange.typeToExchange().type)
            // Runs again after the suspending database lookup, because another subscription may
            // have started meanwhile.
            cancelSub()
            obtainDetail(symbol, exchange.typeToExchange().type)
            // Must be set before subscribeStock, which reads _currentStock to build its topics.
            _currentStock.value = currentStock
            subscribeStock()
        }
    }

}
