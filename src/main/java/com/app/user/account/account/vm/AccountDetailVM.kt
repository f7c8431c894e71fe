/*
 * Holds the account detail screen state and keeps the balance and cash-balance lists in step with
 * the selected account. The UI reaches the loaders through AccountDetailEvent, whose callbacks
 * point back into this class, while bus refreshes, reconnects and account switches trigger the
 * same loads. Each coroutine reads currentAccount when it runs, so the account must be set before
 * loading.
 */
package com.app.user.account.account.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.AccountManager
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.bus.Bus
import com.app.base.bus.BusConst
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.repository.ChiefFundAccountRepository
import com.app.user.account.account.state.AccountDetailEvent
import com.app.user.account.account.state.AccountDetailState
import java.math.BigDecimal
import kotlinx.coroutines.launch

class AccountDetailVM : ViewModel() {

    private val event = AccountDetailEvent(
        getData = ::loadCashBalances,
        showDialog = ::showLoadError,
        updateAccount = ::onAccountListChanged,
    )

    val state = AccountDetailState(
        event = event,
    )

    init {
        // Every REFRESH_ASSET message reloads both the account balance and the cash list, for as
        // long as viewModelScope lives.
        Bus.getBus<String>(BusConst.REFRESH_ASSET).observe(viewModelScope, 100) { loadCashBalances() }
    }

    fun onBusEvent(data: Any) {
        if (data is TradeAccountBalanceResponse) updateAccountBalance(data)
    }

    /**
     * A reconnect refreshes only the account balance, not the cash list.
     */
    fun onWsReconnect() = loadAccountAsset()

    fun onAccountListChanged(accountListResponse: TradeAccountListResponse){
        // Set first so the loads below query the newly chosen account.
        state.uiState.currentAccount.value = accountListResponse
        loadCashBalances()
    }


    private fun loadCashBalances() {
        loadAccountAsset()

        viewModelScope.launch {
            val currentAccount = state.uiState.currentAccount.value
            // A failed request gives an empty list instead of the error dialog, and entries whose
            // ledger is zero are dropped; with no account, empty id and type are sent.
            val list =
                ChiefFundAccountRepository.cashBalance(
                    currentAccount?.accountId ?: "", currentAccount?.accountType ?: ""
                ).getOrElse { emptyList() }
                    .filter { it.ledger.parseBigDecimal().compareTo(BigDecimal.ZERO) != 0 }

            // Unlisted currencies rank 3 and go last. Example: a global account with CNY, EUR, USD
            // sorts to USD, CNY, EUR.
            val sortOrder = if (state.uiState.currentAccount.value?.isGlobal == "Y") mapOf(
                "USD" to 0,
                "HKD" to 1,
                "CNY" to 2
            )
            else mapOf("HKD" to 0, "CNY" to 1, "USD" to 2)

            // sortedBy is stable, so currencies of equal rank keep their returned order.
            val sortedList =
                list.sortedBy { cashBalance -> sortOrder[cashBalance.currency] ?: 3 }
            state.uiState.cashBalance.value = sortedList
        }
    }

    fun loadAccountAsset() {
        viewModelScope.launch {
            val currentAccount = state.uiState.currentAccount.value
            val response  =
                ChiefFundAccountRepository.getAccountBalance(
                    currentAccount?.accountId ?: "", currentAccount?.accountType ?: ""
                )
            updateAccountBalance(response.getOrNull())
        }
    }

    fun selectAccount(accountId: String?, accountType: String?) {
        state.uiState.accountList.clear()
        state.uiState.accountList.addAll(AccountManager.getAccountList(null))
        // A specific account is looked up only when both id and type are given; otherwise the
        // current account for the last saved exchange is used.
        state.uiState.currentAccount.value = if (null != accountId && null != accountType){
            AccountManager.getAccountByParam(accountId, accountType)
        }else{
            AccountManager.getCurrentAccount(typeToExchange(MMKVHelper.getLastAccountExchange2()))
        }
        if (state.uiState.currentAccount.value != null)
            loadCashBalances()
    }

    fun updateAccountBalance(data: TradeAccountBalanceResponse?) {
        // A reply whose id or type differs from the current account, such as one for an account
        // switched away from mid-request, is not stored.
        if (data?.accountId == state.uiState.currentAccount.value?.accountId && data?.accountType == state.uiState.currentAccount.value?.accountType) {

            state.uiState.data.value = data
        }
    }

    fun showLoadError() {
        state.uiState.showDialog.value = true
    }

}
