/*
 * Bundles callbacks for reloading, showing a dialog and switching account; each defaults to doing
 * nothing.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.Stable
import com.app.base.bean.user.TradeAccountListResponse

@Stable
data class AccountDetailEvent(
    val getData: () -> Unit = {},
    val showDialog: () -> Unit = {},
    val updateAccount: (TradeAccountListResponse) -> Unit = {},
)
