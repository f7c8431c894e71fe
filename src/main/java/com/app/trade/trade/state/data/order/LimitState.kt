/*
 * Models a limit order: LimitStateUiState carries the form's state, and the default
 * LimitStateEventAction closes over it to recompute the amount, toggle held and set the trading
 * session. params builds the request map from the typed price, the held flag, the market and the
 * symbol's suspension, and reset() recomputes the amount.
 */
package com.app.trade.trade.state.data.order

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.trade.state.data.ICommonOrder
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState
import java.math.BigDecimal

@Stable
data class LimitState(
    val uiState: LimitStateUiState,
    val eventAction: LimitStateEventAction? = LimitStateEventAction(
        priceEventAction = PriceEventAction.createAction(
            uiState.priceUiState
        ),
        quantityEventAction = QuantityEventAction.createEventAction(
            uiState.quantityUiState
        ),
        computeOrderAmount = {
            val price = uiState.priceUiState.inputPrice.value.text
            val quantity = uiState.quantityUiState.inputQuantity.value.text
            if (price.isEmpty() || quantity.isEmpty()) {
                // Either field empty clears the amount; with no symbol info loaded the amount is
                // left unchanged.
                uiState.orderAmount.value = null
            } else {
                uiState.tradeSymbolInfo.value?.apply {
                    // Exchange is read from the symbol info here, while params reads
                    // currentMarket, so the two can take different branches. For USOption the
                    // product gets a third factor parsed from symbolName.
                    if (this.exchangeBean == Exchange.USOption) {
                        uiState.orderAmount.value = price.parseBigDecimal().multiply(
                            quantity.parseBigDecimal()
                        ).multiply(
                            symbolName.parseBigDecimal()
                        )
                    } else {
                        // For example price "3.2" and quantity "500" give 1600.0.
                        uiState.orderAmount.value = price.parseBigDecimal().multiply(
                            quantity.parseBigDecimal()
                        )
                    }
                }

            }
        },
        switchHeld = {
            uiState.held.value = !uiState.held.value
        },
        chooseTradingSession = {
            uiState.chooseTradingSession.value = true
        },
        setTradingSession = {
            uiState.tradingSession.value = it
        }
    )
) : ICommonOrder {

    override val priceUiState: PriceUiState get() {
        return uiState.priceUiState
    }

    override val params: Map<String, String> get() {
        // USOption uses lower-camel keys, all other markets capitalised ones; the price is the raw
        // input text.
        var params: HashMap<String, String> = if (uiState.currentMarket.value.exchange == Exchange.USOption) {
            hashMapOf(
                "price" to uiState.priceUiState.inputPrice.value.text,
                "isHeld" to if (uiState.held.value) "Y" else "N",
                "timeInForce" to "DAY"
            )
        } else {
            hashMapOf(
                "Price" to uiState.priceUiState.inputPrice.value.text,
                "IsHeld" to if (uiState.held.value) "Y" else "N",
                "TimeInForce" to "DAY"
            )
        }
        // Suspended non-option symbols also get GMBrk=2 and GREY=Y, so a held, suspended HK stock
        // yields Price, IsHeld=Y, TimeInForce=DAY, GMBrk and GREY.
        if (uiState.currentMarket.value.exchange != Exchange.USOption) {
            uiState.tradeSymbolInfo.value?.let {
                if (it.isSuspended) {
                    params["GMBrk"] = "2"
                    params["GREY"] = "Y"
                }
            }
        }
        // US orders add the session stored by setTradingSession; chooseTradingSession only sets
        // the uiState.chooseTradingSession flag to true.
        if (uiState.currentMarket.value.exchange == Exchange.US) {
            params["TradingSessionID"] = uiState.tradingSession.value.type
        }
        return params
    }


    override val quantityUiState: QuantityUiState get() {
        return uiState.quantityUiState
    }

    override val quantityEventAction: QuantityEventAction? get() {
        return this.eventAction?.quantityEventAction
    }

    override val inputState: MutableState<BigDecimal?> get() {
        return uiState.orderAmount
    }

    override fun reset() {
        eventAction?.computeOrderAmount?.invoke()
    }

    override val priceEventAction: PriceEventAction? get() {
        return eventAction?.priceEventAction
    }
}
