/*
 * Holds observable state for account details: balance data, the account list and its selected
 * entry, a dialog flag and cash balances.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bean.user.TradeAccountListResponse
import com.app.net.api.trade.response.CashBalanceResponse

/**
 * Everything starts empty: data and currentAccount are null and both lists are empty. cashBalance
 * holds a read-only List, so it is changed by assigning a new list.
 */
@Stable
data class AccountDetailUiState(
    val data: MutableState<TradeAccountBalanceResponse?> = mutableStateOf(null),
    val accountList: SnapshotStateList<TradeAccountListResponse> = SnapshotStateList(),
    val currentAccount: MutableState<TradeAccountListResponse?> = mutableStateOf(null),
    val showDialog: MutableState<Boolean> = mutableStateOf(false),
    val cashBalance: MutableState<List<CashBalanceResponse>> = mutableStateOf(listOf()),
)
