/*
 * Groups callbacks for exchange and account selection plus four no-argument actions, each
 * defaulting to a no-op.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.TradeAccountListResponse

/**
 * Data-class equality compares these lambda instances, so new lambdas make unequal values.
 */
@Stable
data class AccountEvent(
    val updateExchangeEvent: (Exchange) -> Unit = {},
    val updateAccountEvent: (TradeAccountListResponse) -> Unit = {},
    val accountDetailEvent: () -> Unit = {},
    val hiddenAccountEvent: () -> Unit = {},
    val expandedAccountEvent: () -> Unit = {},
    val openAccountEvent: () -> Unit = {},
)
