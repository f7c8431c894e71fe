/*
 * Shows the current trading account's buying power, under the title that the account detail
 * supplies, and its cash in two titled rows. Draws nothing when TradeMainVM has no current account
 * or the account has no detail.
 */
package com.app.trade.trade.ui.hk

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.R
import com.app.trade.trade.vm.TradeMainVM
import com.app.ui.theme.boldTextStyle
import com.app.ui.theme.themed
import com.app.ui.ui.compose.rowWithTitle

@Composable
fun BalanceUI() {
    val tradeMainVM = viewModel<TradeMainVM>()
    val detail = tradeMainVM.currentAccount.value?.detail ?: return
    rowWithTitle(detail.getBuyPowerTitle()) {
        Text(detail.buyPower, style = boldTextStyle.themed())
    }
    rowWithTitle(stringResource(R.string.cash)) {
        Text(detail.cash, style = boldTextStyle.themed())
    }
}
