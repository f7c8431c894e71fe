/*
 * Puts BalanceCard into a lazy-list item, drawing it from the given AccountDetailUiState.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.user.account.account.state.AccountDetailUiState

class AccountDetailBalanceCardItem(private val uiState: AccountDetailUiState) {
    @Composable
    fun LazyItemScope.renderItem() {
        BalanceCard(uiState)
    }
}
