package com.app.ui

import androidx.compose.runtime.mutableStateOf
import com.app.base.utils.MmkvHelper

/**
 * Holds two trade-confirmation toggles as Compose state, both loaded from storage with true as
 * default. Each setter persists under the same key before updating the state.
 */
object TradeSettings {
    val transactionConfirmation = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("TransactionConfirmation",true))
    val fastTransactionConfirmation = mutableStateOf(MmkvHelper.defaultHelper.getBoolean("FastTransactionConfirmation",true))
    fun setFastTransactionConfirmation(open: Boolean){
        MmkvHelper.defaultHelper.putBoolean("FastTransactionConfirmation",open)
        fastTransactionConfirmation.value = open
    }

    fun setTransactionConfirmation(open: Boolean){
        MmkvHelper.defaultHelper.putBoolean("TransactionConfirmation",open)
        transactionConfirmation.value = open
    }
}
