/*
 * Keeps a trading view model's order form and buy/sell limits in step with Compose snapshot state.
 * Two collectors watch state with snapshotFlow and suspend until their coroutine is cancelled. The
 * first reloads max quantities and holding from ChiefFundAccountRepository on an IO coroutine,
 * keeping one job handle on TradeMainObservable. The second rebuilds orderDataState whenever the
 * market or order indicator changes. That new OrderData holds fresh price and quantity states, so
 * the max buy/sell collector can then emit again.
 */
package com.app.trade.trade.vm

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getOrderType
import com.app.base.bean.type.hasCurrentPrice
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.roundToLotSize
import com.app.net.repository.ChiefFundAccountRepository
import com.app.trade.bean.OrderData
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.QuantityUiState
import com.app.trade.trade.state.data.order.AuctionState
import com.app.trade.trade.state.data.order.AuctionStateUiState
import com.app.trade.trade.state.data.order.LimitState
import com.app.trade.trade.state.data.order.LimitStateUiState
import com.app.trade.trade.state.data.order.MarketState
import com.app.trade.trade.state.data.order.MarketStateUiState
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Refreshes the max buy/sell quantities whenever the account, market, quantity lot or input price changes.
 */
internal suspend fun TradeMainVM.observeMaxBuySell() {
    // Never returns normally, because collect on a snapshotFlow runs until its coroutine is
    // cancelled, so callers must launch it in a scope they own.
    collectMaxBuySellChanges()
}

/**
 * Cancels any pending request and reloads the max buy/sell quantities.
 */
internal fun TradeMainVM.triggerMaxBuySellRefresh() {
    refreshMaxBuySell()
}

/**
 * Observes order type changes.
 */
internal suspend fun TradeMainVM.observeOrderType() {
    collectOrderTypeChanges()
}

private suspend fun TradeMainVM.collectMaxBuySellChanges() {
    // snapshotFlow emits the first list when collection starts and then only when the list differs
    // from the last one, so a refresh runs once at start and again after each real input change.
    snapshotFlow { maxBuySellInputs() }
        .collect {
            triggerMaxBuySellRefresh()
        }
}

/**
 * Reading each value here registers it as a snapshot dependency; a state not read here does not
 * trigger a refresh.
 */
private fun TradeMainVM.maxBuySellInputs() = listOf(
    currentAccount.value,
    currentMarket.value,
    uiState.tradeState.orderFormState.orderForm.orderDataState.value.commonOrderState.quantityUiState.quantityLot.value,
    orderFormState.orderForm.orderDataState.value.commonOrderState.priceUiState.inputPrice.value
)

private fun TradeMainVM.refreshMaxBuySell() {
    // Cancelling the earlier job stops an older request from writing its results after a newer one
    // has started.
    TradeMainObservable.refreshMaxBuySellJob?.cancel()
    TradeMainObservable.refreshMaxBuySellJob = viewModelScope.launch(Dispatchers.IO) {
        // Despite its name, this is the zero threshold used in the comparisons below.
        val inputPriceBigDecimal = BigDecimal.ZERO
        val orderData = orderFormState.orderForm.orderDataState.value
        val inputPrice = orderData.commonOrderState.priceUiState.inputPrice.value
        val inputPriceStr = inputPrice.text
        val inputBigDecimalPrice = inputPriceStr.parseBigDecimal()
        val account = currentAccount.value
        val exchange = currentMarket.value.exchange
        val symbol = currentMarket.value.symbol
        val quantityLot = uiState.tradeState.orderFormState.orderForm.orderDataState.value.commonOrderState.quantityUiState.quantityLot.value

        // Any missing input ends the job without touching accountPositionState, so earlier values
        // stay on screen.
        if (account == null || exchange == null || symbol == null || quantityLot == null) return@launch

        // A lot of zero or less also ends the job, which keeps roundToLotSize from getting a
        // non-positive lot.
        if (quantityLot <= inputPriceBigDecimal) return@launch

        // This is true only when symbol info is present and flagged as suspended; a null info
        // counts as not suspended.
        val isSuspend = tradeSymbolInfo.value?.isSuspended == true
        // getOrNull turns a failed call into a null result, and the safe calls below then write
        // null quantities and holding.
        val result =
            ChiefFundAccountRepository.getAccountMaxBuy(
                account.accountId, account.accountType, exchange, symbol,
                inputBigDecimalPrice.toPlainString(),
                getOrderType(orderData.orderIndicator),
                isSuspend
            ).getOrNull()

        // The max fields are filled only for a positive parsed price; a zero price clears all
        // three.
        if (inputBigDecimalPrice > inputPriceBigDecimal) {
            accountPositionState.maxQty.value = result?.maxQty?.parseBigDecimal()?.let { max ->
                max.roundToLotSize(quantityLot)
            }
            accountPositionState.cashMaxQty.value = result?.cashMaxQty?.parseBigDecimal()?.let { cashMax ->
                cashMax.roundToLotSize(quantityLot)
            }
            // Unlike the other two, the margin maximum is stored as an absolute value after
            // rounding.
            accountPositionState.marginMaxQty.value = result?.marginMaxQty?.parseBigDecimal()?.let { marginMax ->
                marginMax.roundToLotSize(quantityLot).abs()
            }
        } else {
            accountPositionState.maxQty.value = null
            accountPositionState.cashMaxQty.value = null
            accountPositionState.marginMaxQty.value = null
        }

        // For example, holding "-300" sets isShort, clears maxQty and cashMaxQty, leaves
        // marginMaxQty, and stores 300. Holding "200" stores 200 with isShort false.
        val holding = result?.holding?.parseBigDecimal()
        // A negative holding marks a short position
        if (holding != null && holding < inputPriceBigDecimal) {
            accountPositionState.isShort.value = true
            accountPositionState.maxQty.value = null
            accountPositionState.cashMaxQty.value = null
            accountPositionState.holding.value = holding.abs()
        } else {
            accountPositionState.holding.value = holding
            accountPositionState.isShort.value = false
        }
    }
}

/**
 * Each emission discards the current OrderData and builds a new one, so any typed price or
 * quantity is replaced by freshly created states.
 */
private suspend fun TradeMainVM.collectOrderTypeChanges() {
    snapshotFlow { orderTypeInputs() }
        .collect {
            // The indicator is read again from state instead of from the emitted list; both come
            // from the same snapshot value.
            val orderIndicator = orderFormState.orderForm.orderIndicatorState.value
            when (orderIndicator) {
                // Every branch builds PriceUiState from currentPrice and tradeSymbolInfo with a
                // flag from hasCurrentPrice for this indicator, and builds QuantityUiState from
                // accountPositionState.
                OrderIndicator.Limit -> {
                    val limitState = LimitState(
                        LimitStateUiState.create(
                            PriceUiState.create(
                                currentPrice,
                                tradeSymbolInfo,
                                mutableStateOf(orderIndicator.hasCurrentPrice()),
                            ),
                            QuantityUiState.create(accountPositionState, tradeSymbolInfo),
                            currentMarket, tradeSymbolInfo
                        )
                    )
                    orderFormState.orderForm.orderDataState.value = OrderData.Limit(limitState)
                }
                OrderIndicator.Auction -> {
                    val auctionState = AuctionState(
                        AuctionStateUiState.create(
                            PriceUiState.create(
                                currentPrice,
                                tradeSymbolInfo,
                                mutableStateOf(orderIndicator.hasCurrentPrice()),
                            ),
                            QuantityUiState.create(accountPositionState, tradeSymbolInfo),
                            currentMarket, tradeSymbolInfo
                        )
                    )
                    orderFormState.orderForm.orderDataState.value = OrderData.Auction(auctionState)
                }
                OrderIndicator.Market -> {
                    val marketState = MarketState(
                        MarketStateUiState.create(
                            PriceUiState.create(
                                currentPrice,
                                tradeSymbolInfo,
                                mutableStateOf(orderIndicator.hasCurrentPrice()),
                            ),
                            QuantityUiState.create(accountPositionState, tradeSymbolInfo),
                            currentMarket, tradeSymbolInfo
                        )
                    )
                    orderFormState.orderForm.orderDataState.value = OrderData.Market(marketState)
                }
                // EnhancedLimited and GreyLimited reuse LimitState and differ from Limit only in
                // the OrderData wrapper chosen.
                OrderIndicator.EnhancedLimited -> {
                    val limited = LimitState(
                        LimitStateUiState.create(
                            PriceUiState.create(
                                currentPrice,
                                tradeSymbolInfo,
                                mutableStateOf(orderIndicator.hasCurrentPrice()),
                            ),
                            QuantityUiState.create(accountPositionState, tradeSymbolInfo),
                            currentMarket, tradeSymbolInfo
                        )
                    )
                    orderFormState.orderForm.orderDataState.value = OrderData.EnhancedLimited(limited)
                }
                OrderIndicator.GreyLimited -> {
                    val limited = LimitState(
                        LimitStateUiState.create(
                            PriceUiState.create(
                                currentPrice,
                                tradeSymbolInfo,
                                mutableStateOf(orderIndicator.hasCurrentPrice()),
                            ),
                            QuantityUiState.create(accountPositionState, tradeSymbolInfo),
                            currentMarket, tradeSymbolInfo
                        )
                    )
                    orderFormState.orderForm.orderDataState.value = OrderData.GreyLimited(limited)
                }
            }
        }
}

/**
 * Including the market makes a market switch rebuild the form even when the order type stays the
 * same.
 */
private fun TradeMainVM.orderTypeInputs() = listOf(
    currentMarket.value,
    orderFormState.orderForm.orderIndicatorState.value
)
