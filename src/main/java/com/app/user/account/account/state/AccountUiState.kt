/*
 * Holds observable account state in MutableState and SnapshotStateList fields, so readers
 * recompose when a value or list changes in place; copy() shares these same holders instead of
 * duplicating them.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bean.user.TradeAccountListResponse
import com.app.net.api.fund.response.AccountPLResponse

@Stable
data class AccountUiState(
    val exchange: MutableState<Exchange> = mutableStateOf(Exchange.HK),
    val account: MutableState<TradeAccountListResponse?> = mutableStateOf(null),
    val accountList: SnapshotStateList<TradeAccountListResponse> = mutableStateListOf(),
    val isShowChangeAccountDialog: MutableState<Boolean> = mutableStateOf(false),
    val isShowMore: MutableState<Boolean> = mutableStateOf(false),
    val isHiddenAccount: MutableState<Boolean> = mutableStateOf(false),
    val accountInfo: MutableState<TradeAccountBalanceResponse> =
        mutableStateOf(TradeAccountBalanceResponse()),
    val accountPl: MutableState<AccountPLResponse> = mutableStateOf(AccountPLResponse()),
    val showNoUsAccount: MutableState<Boolean> = mutableStateOf(false),
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; being a plain list, edits to
     * it trigger no recomposition.
     */
    val exchangeList: ArrayList<Exchange> = arrayListOf(
        Exchange.HK,
        Exchange.US
    )
}
