/*
 * Turns a shared QuantityUiState into a set of callbacks that step, lock, set and validate an
 * order quantity. createEventAction captures the state in each lambda, so every handler reads and
 * writes the same observable fields. The text in inputQuantity is the working value. add and
 * subtract move it by one quantityLot, and validateQuantity recomputes canAdd, canSubtract and the
 * lot warning from that text. The add and subtract gates therefore reflect the last
 * validateQuantity run. The lock flag blocks stepping and direct setting, but not setQuantityLot.
 */
package com.app.trade.trade.state.data

import androidx.compose.runtime.Stable
import com.app.base.R
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.roundToLotSize
import com.app.base.utils.mmkv.MMKVHelper
import java.math.BigDecimal
import java.math.RoundingMode

@Stable
data class QuantityEventAction(
    val subtract: () -> Unit,
    val add: () -> Unit,
    val lock: () -> Unit,
    val fastPositions: () -> Unit,
    val setQuantity: (BigDecimal) -> Unit,
    val onChange: () -> Unit,
    val setQuantityLot: (BigDecimal) -> Unit
) {
    companion object {
        fun createEventAction(quantityUiState: QuantityUiState): QuantityEventAction {
            return QuantityEventAction(
                subtract = { subtractQuantity(quantityUiState) },
                add = { addQuantity(quantityUiState) },
                lock = { toggleLock(quantityUiState) },
                fastPositions = { toggleFastPositions(quantityUiState) },
                setQuantity = { quantity -> updateQuantityText(quantityUiState, quantity) },
                onChange = { validateQuantity(quantityUiState) },
                setQuantityLot = { quantity -> setQuantityLot(quantityUiState, quantity) }
            )
        }

        private fun subtractQuantity(quantityUiState: QuantityUiState) {
            // A locked quantity returns before any change, so the text stays as it is.
            if (quantityUiState.isLockQuantity.value) return
            val state = quantityUiState.inputQuantity
            if (quantityUiState.canSubtract.value) {
                // An empty field is filled with one lot, so a lot of 10 gives "10". With no lot
                // set, the field stays empty.
                if (state.value.text.isEmpty()) {
                    state.value = state.value.copy(
                        text = quantityUiState.quantityLot.value?.toPlainString() ?: ""
                    )
                } else {
                    val lot = quantityUiState.quantityLot.value
                    // Stepping needs a positive lot, so a null or non-positive lot makes the press
                    // do nothing. For example, text "25" with lot 10 gives 15, which
                    // roundToLotSize then rounds with RoundingMode.UP.
                    if (lot != null && lot > BigDecimal.ZERO) {
                        state.value = state.value.copy(
                            text = state.value.text
                                .parseBigDecimal()
                                .subtract(quantityUiState.quantityLot.value)
                                .roundToLotSize(quantityUiState.quantityLot.value, RoundingMode.UP)
                                .toPlainString()
                        )
                    }
                }
            }
        }

        private fun addQuantity(quantityUiState: QuantityUiState) {
            if (quantityUiState.isLockQuantity.value) return
            val state = quantityUiState.inputQuantity
            if (quantityUiState.canAdd.value) {
                if (state.value.text.isEmpty()) {
                    state.value = state.value.copy(
                        text = quantityUiState.quantityLot.value?.toPlainString() ?: ""
                    )
                } else {
                    val lot = quantityUiState.quantityLot.value
                    // This mirrors subtraction but adds one lot, so "25" with lot 10 gives 35
                    // before rounding.
                    if (lot != null && lot > BigDecimal.ZERO) {
                        state.value = state.value.copy(
                            text = state.value.text
                                .parseBigDecimal()
                                .add(quantityUiState.quantityLot.value)
                                .roundToLotSize(quantityUiState.quantityLot.value, RoundingMode.UP)
                                .toPlainString()
                        )
                    }
                }
            }
        }

        private fun toggleLock(quantityUiState: QuantityUiState) {
            quantityUiState.isLockQuantity.value = !quantityUiState.isLockQuantity.value
        }

        private fun toggleFastPositions(quantityUiState: QuantityUiState) {
            quantityUiState.isFastPositions.value = !quantityUiState.isFastPositions.value
            // The flipped flag is also written to MMKVHelper, not only kept in the state.
            MMKVHelper.setFastPositions(quantityUiState.isFastPositions.value)
        }

        private fun updateQuantityText(quantityUiState: QuantityUiState, quantity: BigDecimal) {
            val state = quantityUiState.inputQuantity
            if (quantityUiState.isLockQuantity.value) {
                return
            }

            // Trailing zeros are stripped, so 2.500 shows as "2.5". toPlainString keeps 100 as
            // "100" instead of exponent form.
            state.value = state.value.copy(
                text = quantity.stripTrailingZeros().toPlainString()
            )
        }

        private fun validateQuantity(quantityUiState: QuantityUiState) {
            val quantityLot = quantityUiState.quantityLot.value
            // Without a lot there is nothing to step by or check against, so the flags and the
            // warning keep their previous values.
            if (quantityLot == null || quantityLot == BigDecimal.ZERO) return

            val state = quantityUiState.inputQuantity
            val quantity = state.value.text.parseBigDecimal()

            // Empty text always allows a step down. Otherwise the quantity minus one lot must stay
            // at or above min; for example, 5 with lot 1 and min 1 leaves 4, so subtracting is
            // allowed.
            quantityUiState.canSubtract.value =
                state.value.text == "" || (quantity
                    .subtract(quantityLot)
                    .compareTo(quantityUiState.min.value) >= 0)

            // The quantity plus one lot must not exceed max. With lot 1 and max 100, a quantity of
            // 99 allows adding and 100 does not.
            quantityUiState.canAdd.value =
                state.value.text == "" || (quantity
                    .add(quantityLot)
                    .compareTo(quantityUiState.max.value) <= 0)

            // A quantity that is not a whole multiple of the lot sets a formatted warning; for
            // example, 2.5 with lot 1 leaves a remainder of 0.5. A whole multiple clears the
            // warning to null.
            quantityUiState.showQuantityWarn.value =
                if (quantity.remainder(quantityLot).compareTo(BigDecimal.ZERO) != 0)
                    getFormattedAppString(R.string.order_show_quantity_warn_lot, quantityLot.toPlainString())
                else null
        }

        private fun setQuantityLot(quantityUiState: QuantityUiState, quantity: BigDecimal) {
            // The lot is stored even while the quantity is locked, and an empty field is seeded
            // with the lot value.
            quantityUiState.quantityLot.value = quantity
            if (quantityUiState.inputQuantity.value.text.isEmpty())
                quantityUiState.inputQuantity.value = quantityUiState.inputQuantity.value.copy(
                    text = quantity.toPlainString()
                )
        }
    }
}
