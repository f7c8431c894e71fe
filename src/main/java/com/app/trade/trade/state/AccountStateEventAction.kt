/*
 * Holds two account callbacks: one with no arguments to choose an account, and one that takes a
 * TradeAccountListResponse to update it.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable
import com.app.base.bean.user.TradeAccountListResponse

@Stable
data class AccountStateEventAction(
    val chooseAccount: () -> Unit,
    val updateAccount: (TradeAccountListResponse) -> Unit
)
