/*
 * Holds observable Compose state for choosing an account: the current market, the current account
 * (null when none), whether the account list is shown, and the list itself. Each field is a state
 * holder, so readers see writes to it without the whole object being replaced.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.TradeAccountListResponse
import com.app.trade.bean.MarketBean

@Stable
data class AccountStateUiState(
    val currentMarket: MutableState<MarketBean>,
    val currentAccount: MutableState<TradeAccountListResponse?>,
    val showAccountList: MutableState<Boolean> = mutableStateOf(false),
    val accountList: SnapshotStateList<TradeAccountListResponse> = mutableStateListOf()
) {
    companion object {

        fun create(
            currentMarket: MutableState<MarketBean>,
            currentAccount: MutableState<TradeAccountListResponse?>
        ): AccountStateUiState {
            // The market and account holders are the caller's own objects, so a change made by
            // either side is seen by both. Each call gets its own hidden-list flag and its own
            // empty account list.
            return AccountStateUiState(
                currentMarket = currentMarket,
                currentAccount = currentAccount
            )
        }

        /**
         * 预览数据
         */
        val PREVIEW = AccountStateUiState(
            currentMarket = mutableStateOf(MarketBean(Exchange.HK, "00700")),
            currentAccount = mutableStateOf(TradeAccountListResponse())
        )
    }
}
