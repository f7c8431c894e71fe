/*
 * Holds the observable state of a price input as a data class whose every field is a Compose
 * MutableState, so each value can be read and written on its own. The companion returns a shared
 * empty state, a shared preview state, or a new state built around three states the caller
 * supplies.
 */
package com.app.trade.trade.state.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.base.utils.kt.longToBigDecimal
import java.math.BigDecimal

/**
 * Equality and copy compare the MutableState holders, not their contents. Defaults set min 0, max
 * 10,000,000, and both price steps null.
 */
@Stable
data class PriceUiState(
    //最新价格
    val currentPrice: MutableState<String?>,
    //显示当前价
    val hasCurrentPrice: MutableState<Boolean> = mutableStateOf(true),
    //交易品种信息
    val tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
    //价格减
    val priceLotSubtract: MutableState<BigDecimal?> = mutableStateOf(null),
    //价格加
    val priceLotAdd: MutableState<BigDecimal?> = mutableStateOf(null),
    //输入价格
    val inputPrice: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),

    val canSubtract: MutableState<Boolean> = mutableStateOf(true),
    val canAdd: MutableState<Boolean> = mutableStateOf(true),

    val showPriceWarn: MutableState<String?> = mutableStateOf(null),

    val initInputPrice: MutableState<Boolean> = mutableStateOf(false),

    val exchange: MutableState<Exchange?> = mutableStateOf(null),

    val min: MutableState<BigDecimal> = mutableStateOf(longToBigDecimal(0L)),
    val max: MutableState<BigDecimal> = mutableStateOf(BigDecimal.valueOf(10_000_000)),
) {
    companion object {
        /**
         * A single shared instance, so a write to any of its states is seen by every later
         * getEmpty() caller.
         */
        private val EMPTY = PriceUiState(
            currentPrice = mutableStateOf(""),
            tradeSymbolInfo = mutableStateOf(null),
            priceLotSubtract = mutableStateOf(BigDecimal.ONE),
            priceLotAdd = mutableStateOf(BigDecimal.ONE),
        )

        /**
         * Same as EMPTY except currentPrice starts at "123", and likewise shared.
         */
        private val PREVIEW = PriceUiState(
            currentPrice = mutableStateOf("123"),
            tradeSymbolInfo = mutableStateOf(null),
            priceLotSubtract = mutableStateOf(BigDecimal.ONE),
            priceLotAdd = mutableStateOf(BigDecimal.ONE),
        )

        fun getEmpty(): PriceUiState {
            return EMPTY
        }

        fun getPreview(): PriceUiState {
            return PREVIEW
        }

        /**
         * The three given states are kept by reference, so writes on either side are seen by both.
         * All other fields take defaults, so both price steps start null, unlike EMPTY and
         * PREVIEW.
         */
        fun create(
            currentPrice: MutableState<String?>,
            tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
            hasCurrentPrice: MutableState<Boolean>,
        ): PriceUiState {
            return PriceUiState(
                currentPrice = currentPrice,
                tradeSymbolInfo = tradeSymbolInfo,
                hasCurrentPrice = hasCurrentPrice,
            )
        }
    }
}
