/*
 * Keeps the buying limits, holding and short-sell quantity as separate Compose states, each null
 * until set. The getters below return the same holder objects, so writing through maxQty or
 * holding changes maxBuy or holdQuantity. getEmpty always returns one shared EMPTY instance, so
 * every caller sees the same states.
 */
package com.app.trade.trade.state.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import java.math.BigDecimal

@Stable
/**
 * 描述账户与仓位状态，包括可买数量、可用现金可买数量、持仓和卖空数量等。
 */
data class AccountPositionState(
    val maxBuy: MutableState<BigDecimal?> = mutableStateOf(null),
    val maxBuyCash: MutableState<BigDecimal?> = mutableStateOf(null),
    val holdQuantity: MutableState<BigDecimal?> = mutableStateOf(null),
    val shortSell: MutableState<BigDecimal?> = mutableStateOf(null),
    val holdQuantityIsPut: MutableState<Boolean> = mutableStateOf(false),
) {
    val maxBuyState get() = maxBuy
    val maxBuyCashState get() = maxBuyCash
    val holdQuantityState get() = holdQuantity
    val maxQty get() = maxBuy
    val cashMaxQty get() = maxBuyCash
    /**
     * This is a separate holder outside the constructor, so copy() gives it a fresh null state
     * instead of sharing it.
     */
    val marginMaxQty: MutableState<BigDecimal?> = mutableStateOf(null)
    val holding get() = holdQuantity
    val isShort get() = holdQuantityIsPut

    companion object {

        /** 创建账户与仓位状态。 */
        fun createDefault(): AccountPositionState {
            // Returns a new instance on each call, unlike getEmpty.
            return AccountPositionState()
        }

        /**
         * These filled holders are passed to PREVIEW; shortSell keeps its null default there.
         */
        private  val maxBuy = mutableStateOf<BigDecimal?>(BigDecimal("1000"))
        private  val maxBuyCash = mutableStateOf<BigDecimal?>(BigDecimal("1000"))
        private  val holdQuantity = mutableStateOf<BigDecimal?>(BigDecimal("1000"))

        private val EMPTY = AccountPositionState()
        private val PREVIEW =
            AccountPositionState(
                maxBuy = maxBuy,
                maxBuyCash = maxBuyCash,
                holdQuantity = holdQuantity,
            )

        /** 提供默认的空账户与仓位状态。 */
        fun getEmpty(): AccountPositionState = EMPTY


        fun getPreview(): AccountPositionState = PREVIEW
    }
}
