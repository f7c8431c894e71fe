/*
 * Picks and remembers the current trade account for each market from the account list kept by
 * MMKVHelper. getAccountList splits that list by the isGlobal flag: "Y" for US, USOption and VA,
 * "N" for HK. Both getCurrentAccount variants return the stored current account while it is still
 * in that list. Otherwise they choose one with filter and save it through setCurrentAccount, so a
 * later call finds it directly.
 */
package com.app.base.bean.user

import com.app.base.bean.type.Exchange
import com.app.base.utils.mmkv.MMKVHelper

object AccountManager {

    /**
     * 获取当前默认账户
     */
    suspend fun getCurrentAccount(
        exchange: Exchange?,
        getAmountAccountList: suspend (List<TradeAccountListResponse>) -> List<TradeAccountListResponse>
    ): TradeAccountListResponse? {
        // An empty list returns null before any stored account is read or any fallback is tried.
        val accountList = getAccountList(exchange)
        if (accountList.isEmpty()) {
            return null
        }
        // A null exchange reads the US slot, but the null branch below picks no fallback, so it
        // can only return a stored account found in the full list.
        val currentAccount = when (exchange) {
            Exchange.HK -> MMKVHelper.getCurrentAccountHk()
            Exchange.US, Exchange.VA, Exchange.USOption, null -> MMKVHelper.getCurrentAccountUs()
        }
        return accountList.firstOrNull { it == currentAccount } ?: run {
            // The caller's getAmountAccountList transforms the list first, and filter ranks its
            // result rather than the raw stored accounts.
            val accounts = getAmountAccountList.invoke(accountList)
            val account = when (exchange) {
                Exchange.HK -> filter(accounts, "M")
                Exchange.US, Exchange.USOption, Exchange.VA -> filter(accounts, "MQ")
                null -> null
            }
            // VA accounts are read from the US slot but not saved by setCurrentAccount, so each VA
            // call repeats this fallback.
            account?.apply {
                setCurrentAccount(account, exchange)
                account
            }
        }
    }

    /**
     * Prefers accounts with a positive ledger and narrows several of them by accountId containing
     * rule. For example, ledgers "0", "5" and "3" with ids A1, MQ2 and B3 under rule "MQ" leave
     * MQ2.
     */
    private fun filter(
        list: List<TradeAccountListResponse>,
        rule: String
    ): TradeAccountListResponse? {
        var targetList = list.filter {
            (it.detail?.ledger?.toDoubleOrNull() ?: 0.0) > 0.0
        }
        if (targetList.isEmpty()) {
            targetList = list.filter {
                it.accountId.contains(rule)
            }
        } else if (targetList.size > 1) {
            targetList = targetList.filter { it.accountId.contains(rule) }
        }
        // If narrowing by rule leaves nothing, the first entry of the original list is returned;
        // the result is null only for an empty list.
        return targetList.getOrElse(0) { list.getOrNull(0) }
    }

    /**
     * VA reports false here even though getAccountList maps VA to global accounts.
     */
    fun hasAccount(exchange: Exchange): Boolean {
        return when (exchange) {
            Exchange.US, Exchange.USOption -> hasUsAccount()
            Exchange.HK -> hasHkAccount()
            else -> false
        }
    }

    fun hasUsAccount(): Boolean {
        return MMKVHelper.getAccountsList().any { it.isGlobal == "Y" }
    }

    fun hasHkAccount(): Boolean {
        return MMKVHelper.getAccountsList().any { it.isGlobal == "N" }
    }

    fun setCurrentAccount(
        tradeAccountListResponse: TradeAccountListResponse,
        exchange: Exchange?
    ) {
        // Only HK and US/USOption have storage slots; VA and null are ignored.
        when (exchange) {
            Exchange.HK -> {
                MMKVHelper.setCurrentAccountHk(tradeAccountListResponse)
            }

            Exchange.US, Exchange.USOption -> {
                MMKVHelper.setCurrentAccountUs(tradeAccountListResponse)
            }

            else -> {}
        }
    }

    fun getCurrentAccount(exchange: Exchange?): TradeAccountListResponse? {
        val accountList = getAccountList(exchange)
        if (accountList.isEmpty()) {
            return null
        }
        val currentAccount = when (exchange) {
            Exchange.HK -> MMKVHelper.getCurrentAccountHk()
            Exchange.US, Exchange.VA, Exchange.USOption -> MMKVHelper.getCurrentAccountUs()
            else -> MMKVHelper.getCurrentAccountUs()
        }
        return accountList.firstOrNull { it == currentAccount } ?: run {
            // Unlike the suspend version, filter ranks the stored list unchanged.
            val accounts = getAccountList(exchange)
            val account = when (exchange) {
                Exchange.HK -> filter(accounts, "M")
                Exchange.US, Exchange.USOption, Exchange.VA -> filter(accounts, "MQ")
                else -> null
            }
            account?.apply {
                setCurrentAccount(account, exchange)
                account
            }
        }
    }

    fun getAccountList(exchange: Exchange?): List<TradeAccountListResponse> {
        // A null exchange returns every stored account unfiltered.
        return if (exchange == null) {
            MMKVHelper.getAccountsList()
        } else {
            val isGlobal = when (exchange) {
                Exchange.US, Exchange.USOption, Exchange.VA -> "Y"
                Exchange.HK -> "N"
            }
            MMKVHelper.getAccountsList().filter { it.isGlobal == isGlobal }
        }
    }


    fun getAccountByParam(
        accountId: String,
        accountType: String
    ): TradeAccountListResponse? {
        // Both accountId and accountType must match; returns null when none does.
        return MMKVHelper.getAccountsList().firstOrNull {
            it.accountId == accountId && it.accountType == accountType
        }
    }
}
