/*
 * Extensions on AccountDetailVM that forward to updateAccountBalance and loadAccountAsset, adding
 * no logic of their own.
 */
package com.app.user.account.account.ui

import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.user.account.account.vm.AccountDetailVM

fun AccountDetailVM.updateAccountBalanceFromResponse(response: TradeAccountBalanceResponse?) {
    updateAccountBalance(response)

}

fun AccountDetailVM.loadAccountAssetOnce() {
    loadAccountAsset()

}
