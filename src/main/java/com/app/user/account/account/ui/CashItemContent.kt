/*
 * Puts CashItem into a lazy-list item for one CashBalanceResponse, which it passes through
 * unchanged.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.net.api.trade.response.CashBalanceResponse

class CashItemContent(private val cashBalance: CashBalanceResponse) {
    @Composable
    fun LazyItemScope.renderItem() {
        CashItem(cashBalance = cashBalance)
    }
}
