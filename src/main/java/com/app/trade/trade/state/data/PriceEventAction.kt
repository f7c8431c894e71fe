/*
 * Bundles the price-input callbacks a UI can invoke, each closed over one shared PriceUiState
 * passed to createAction. The setter actions store the lot step sizes, exchange, min/max range and
 * a scaled price in that state. subtract and add step the input text by one lot, and onChange
 * decides which step buttons are enabled and sets a lot-multiple warning. Stepping a non-empty
 * input does nothing until the lot sizes and exchange are set. validateLots reads min and max
 * without a null check whenever the input is non-empty.
 */
package com.app.trade.trade.state.data

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.input.TextFieldValue
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.decimalPlacesFor
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.isMultipleOfLotSize
import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal
import java.math.RoundingMode

@Stable
data class PriceEventAction(
    val subtract: () -> Unit,
    val add: () -> Unit,
    val onChange: () -> Unit,
    val setPriceLot: (subtract: BigDecimal, add: BigDecimal) -> Unit,
    val setExchange: (Exchange?) -> Unit,
    val setPrice: (BigDecimal) -> Unit,
    val setPriceMinMax: (min: BigDecimal, max: BigDecimal) -> Unit,
) {
    companion object {
        /**
         * Every lambda captures the same priceUiState, so each action reads and writes that one
         * state, and two action sets made from the same state act on it together.
         */
        fun createAction(priceUiState: PriceUiState): PriceEventAction {
            return PriceEventAction(
                subtract = { subtractLot(priceUiState) },
                add = { addLot(priceUiState) },
                onChange = { validateLots(priceUiState) },
                setPriceLot = { subtract, add -> setLotRange(priceUiState, subtract, add) },
                setExchange = { exchange -> selectExchange(priceUiState, exchange) },
                setPrice = { price -> setScaledPrice(priceUiState, price) },
                setPriceMinMax = { min, max -> setPriceRange(priceUiState, min, max) }
            )
        }

        private fun subtractLot(priceUiState: PriceUiState) {
            val inputPrice = priceUiState.inputPrice
            // A disabled subtract button is checked first, before the input is looked at.
            if (!priceUiState.canSubtract.value) return
            // An empty input is seeded from currentPrice, or "" when that is null, without
            // stepping, so the first press only fills the field.
            if (!inputPrice.value.text.isNotEmpty()) {
                inputPrice.value = inputPrice.value.copy(
                    text = priceUiState.currentPrice.value ?: ""
                )
                return
            } else if (priceUiState.priceLotSubtract.value == null || priceUiState.exchange.value == null) {
                return
            }
            // Example: text "10.25" minus lot 0.05 gives 10.20, then the scale chosen by
            // decimalPlacesFor for that string and exchange is applied with RoundingMode.DOWN, so
            // if that scale were 2, 10.207 would become 10.20 rather than 10.21.
            val value = inputPrice.value.text.parseBigDecimal()
                .subtract(priceUiState.priceLotSubtract.value!!).run {
                    setScale(
                        decimalPlacesFor(
                            toPlainString(),
                            priceUiState.exchange.value!!, true
                        ),
                        RoundingMode.DOWN
                    ).toPlainString()
                }
            // copy replaces only the text and keeps the rest of the TextFieldValue, such as the
            // selection.
            inputPrice.value = inputPrice.value.copy(text = value)
        }

        private fun addLot(priceUiState: PriceUiState) {
            val inputPrice = priceUiState.inputPrice
            // Mirrors subtractLot, using canAdd and priceLotAdd in place of canSubtract and
            // priceLotSubtract.
            if (!priceUiState.canAdd.value){ return }
            if (!inputPrice.value.text.isNotEmpty()) {
                inputPrice.value = inputPrice.value.copy(text = priceUiState.currentPrice.value ?: "")
                return
            } else {
                if (priceUiState.priceLotAdd.value == null || priceUiState.exchange.value == null) return
            }
            // The sum is truncated toward zero to the exchange's decimal places, as in subtractLot.
            val value = inputPrice.value.text.parseBigDecimal().add(priceUiState.priceLotAdd.value!!)
                .run {
                    setScale(
                        decimalPlacesFor(
                            toPlainString(),
                            priceUiState.exchange.value!!, true
                        ),
                        RoundingMode.DOWN
                    ).toPlainString()
                }
            inputPrice.value = inputPrice.value.copy(text = value)
        }

        /**
         * 按钮置灰判断
         */
        private fun validateLots(priceUiState: PriceUiState) {
            // A missing or non-positive lot on either side returns early, leaving canSubtract,
            // canAdd and showPriceWarn untouched.
            val addLot = priceUiState.priceLotAdd.value
            val subtractLot = priceUiState.priceLotSubtract.value
            if (addLot == null || addLot <= 0.toBigDecimal()) return
            if (subtractLot == null || subtractLot <= 0.toBigDecimal()) return
            val inputPrice = priceUiState.inputPrice
            val currentPriceBigDecimal = inputPrice.value.text.parseBigDecimal()
            val currentPriceSubtract = currentPriceBigDecimal - subtractLot
            val currentPriceAdd = currentPriceBigDecimal + addLot
            // An empty input enables both buttons, since stepping then only seeds the field from
            // currentPrice.
            if (inputPrice.value.text != "") {
                // Example: input 10.00, lots 0.05, min 10.00 and max 10.05 give 9.95 >= 10.00
                // false, so subtract is disabled, and 10.05 <= 10.05 true, so add stays enabled.
                priceUiState.canSubtract.value = currentPriceSubtract >= priceUiState.min.value!!
                priceUiState.canAdd.value = currentPriceAdd <= priceUiState.max.value!!
            } else {
                priceUiState.canSubtract.value = true
                priceUiState.canAdd.value = true
            }
            // Divisibility is checked against the subtract lot only, and that lot fills both
            // placeholders; the warning is cleared once the price is a multiple.
            if (!currentPriceBigDecimal.isMultipleOfLotSize(subtractLot)) {
                priceUiState.showPriceWarn.value = getFormattedAppString(
                    R.string.order_show_price_warn_lot,
                    subtractLot.toPlainString(),
                    subtractLot.toPlainString()
                )
            } else {
                priceUiState.showPriceWarn.value = null
            }
        }

        private fun setLotRange(
            priceUiState: PriceUiState,
            subtract: BigDecimal,
            add: BigDecimal
        ) {
            // Stripping trailing zeros makes 0.0500 stored as 0.05, so the warning's toPlainString
            // shows "0.05".
            priceUiState.priceLotSubtract.value = subtract.stripTrailingZeros()
            priceUiState.priceLotAdd.value = add.stripTrailingZeros()
        }

        private fun selectExchange(priceUiState: PriceUiState, exchange: Exchange?) {
            priceUiState.exchange.value = exchange
        }

        private fun setScaledPrice(priceUiState: PriceUiState, price: BigDecimal) {
            // A price pushed while hasCurrentPrice is false is dropped; the exchange is passed on
            // even when null, unlike the stepping paths, which return on a null exchange.
            if (!priceUiState.hasCurrentPrice.value) return
            val scaledPrice = price.setScale(
                decimalPlacesFor(
                    price.toPlainString(),
                    priceUiState.exchange.value, true
                ), RoundingMode.DOWN
            ).toPlainString()
            priceUiState.inputPrice.value =
                priceUiState.inputPrice.value.copy(text = scaledPrice)
        }

        private fun setPriceRange(priceUiState: PriceUiState, min: BigDecimal, max: BigDecimal) {
            // These bounds are compared against the stepped price in validateLots with no checks
            // on the values.
            priceUiState.min.value = min
            priceUiState.max.value = max
        }
    }
}
