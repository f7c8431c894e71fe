/*
 * Builds request payloads for the fund account backend and passes each to a call on
 * RetrofitFactory.apiChiefFundService inside executeApi, so every public suspend function returns
 * whatever executeApi produces for that call. Most methods fill a HashMap keyed by the server's
 * field names and convert it with toJsonRequestBody. The cash balance, balance summary, account
 * list and version calls instead pass plain arguments. Some methods read the current HK or US
 * account from AccountManager rather than taking it as parameters. The object keeps no fields of
 * its own, and the one-line functions at the end forward to earlier methods under other names.
 */
package com.app.net.repository

import com.app.base.bean.type.Exchange
import com.app.base.bean.user.AccountManager
import com.app.base.interfaces.toSocketSymbol
import com.app.base.utils.DeviceUtils
import com.app.net.RetrofitFactory
import com.app.net.executeApi

/**
 * 账户资金仓库类，用于处理账户资金相关的业务逻辑
 * 该对象继承自BaseRepository，提供账户资金相关的操作功能
 */
object ChiefFundAccountRepository : BaseRepository() {

    /**
     * 登录后返回的账户信息请求方法
     *
     * @param hAccountId 港美账户ID
     * @param hAccountType 港美账户类型
     * @param gAccountId 环球账户ID
     * @param gAccountType 环球账户类型
     * @param isGlobal 是否是环球账户
     */
    suspend fun accountLogonTuple(
        hAccountId: String,
        hAccountType: String,
        gAccountId: String,
        gAccountType: String,
        isGlobal: Boolean
    ) = executeApi {
        // The global account keys are added only when isGlobal is true, so a non-global login
        // sends four keys and ignores the gAccountId and gAccountType it was given. HAccountType
        // is written through a string template, which yields the same text as the parameter.
        val map = hashMapOf<String, Any>().apply {
            this["Channel"] = channel
            this["VersionNo"] = "0.7.1"
            this["HAccountType"] = "${hAccountType}"
            this["HAccountID"] = hAccountId
            if (isGlobal) {
                this["GAccountID"] = gAccountId
                this["GAccountType"] = gAccountType
            }
        }
        RetrofitFactory.apiChiefFundService.requestAccountLogonTuple(map.toJsonRequestBody())
    }

    /**
     * 账户切换登录信息请求方法
     *
     * @param hAccountId 港美账户ID
     * @param hAccountType 港美账户类型
     * @param gAccountId 环球账户ID
     * @param gAccountType 环球账户类型
     * @param isGlobal 是否是环球账户
     */
    suspend fun accountSwitchLogonTuple(
        hAccountId: String,
        hAccountType: String,
        gAccountId: String,
        gAccountType: String,
        isGlobal: Boolean
    ) = executeApi {
        // This map has the same keys as in accountLogonTuple but is sent to the switch endpoint
        // instead.
        val map = hashMapOf<String, Any>().apply {
            this["Channel"] = channel
            // Unlike accountLogonTuple, the version comes from DeviceUtils at run time rather than
            // from a fixed string.
            this["VersionNo"] = DeviceUtils.getAppVersion()
            this["HAccountType"] = hAccountType
            this["HAccountID"] = hAccountId
            if (isGlobal) {
                this["GAccountID"] = gAccountId
                this["GAccountType"] = gAccountType
            }
        }
        RetrofitFactory.apiChiefFundService.switchAccountLogonTuple(map.toJsonRequestBody())
    }


    /**
     * 主动关了某个 Banner
     */
    suspend fun bannerCancel(bannerId: String) = executeApi {
        val map = hashMapOf<String, Any>().apply {
            this["bannerId"] = bannerId
        }
        RetrofitFactory.apiChiefFundService.cancelBanner(map.toJsonRequestBody())
    }

    /**
     * 根据位置id，获取对应的banner
     */
    suspend fun bannerList(id: IntArray) = executeApi {
        val map = hashMapOf<String, Any>().apply {
            // The IntArray is stored as it is. For example, getBannerList(1, 3) puts bannerIds ->
            // [1, 3], and toJsonRequestBody decides how the array is encoded.
            this["bannerIds"] = id
        }
        RetrofitFactory.apiChiefFundService.getBanners(map.toJsonRequestBody())
    }


    /**
     * The account ID and type go to the service as direct call arguments, with no JSON body.
     */
    suspend fun cashBalance(accountId: String, accountType: String) = executeApi {
        RetrofitFactory.apiChiefFundService.getCashBalanceSingle(accountId, accountType)
    }


    /**
     * 获取账户余额汇总
     */
    suspend fun getAccountBalance(accountId: String, accountType: String) = executeApi {
        RetrofitFactory.apiChiefFundService.getAccountBalanceSummary(accountId, accountType)
    }


    suspend fun getAccountList() = executeApi {
        RetrofitFactory.apiChiefFundService.listAllAccounts()
    }


    suspend fun getAccountMaxBuy(
        accountId: String,
        accountType: String,
        exchange: Exchange,
        symbol: String,
        price: String,
        orderType: String,
        isGreyMkt: Boolean // 是否暗盘
    ) = executeApi {
        // The map is built first and then handed to getMaxBuy through let. The symbol is converted
        // with toSocketSymbol for the given exchange, and the grey-market flag is sent as "Y" or
        // "N" rather than as a boolean.
        hashMapOf<String, Any>().apply {
            this["AccountID"] = accountId
            this["AccountType"] = accountType
            this["Exchange"] = exchange.outType
            this["Symbol"] = symbol.toSocketSymbol(exchange)
            this["Price"] = price
            this["IsGreyMkt"] = if (isGreyMkt) "Y" else "N"
            this["OrderType"] = orderType
            // Only USOption orders carry SecurityType "OPT". For every other exchange the key is
            // left out entirely.
            if (exchange == Exchange.USOption) {
                this["SecurityType"] = "OPT"
            }
        }.let {
            RetrofitFactory.apiChiefFundService.getMaxBuy(it.toJsonRequestBody())
        }
    }


    /**
     * 获取某只股票的挂单情况
     */
    suspend fun getBalanceOrders(
        accountId: String,
        accountType: String,
        exchange: Exchange,
        symbol: String
    ) = executeApi {
        val map = hashMapOf<String, Any>().apply {
            this["AccountID"] = accountId
            this["AccountType"] = accountType
            this["Exchange"] = exchange.outType
            // The symbol is sent exactly as passed, without the toSocketSymbol conversion that
            // getAccountMaxBuy applies.
            this["Symbol"] = symbol
        }

        RetrofitFactory.apiChiefFundService.getBalanceOrders(map.toJsonRequestBody())
    }


    /**
     * 调用美股期权链接口
     */
    suspend fun getInstrumentOptionChainsUS(clientCode: String, underlying: String) = executeApi {
        // If there is no current US account, the accountId and accountType keys are left out and
        // only clientCode and underlying are sent.
        val account = AccountManager.getCurrentAccount(Exchange.US)
        val map = hashMapOf<String, Any>().apply {
            this["clientCode"] = clientCode
            this["underlying"] = underlying
            account?.let {
                this["accountId"] = it.accountId
                this["accountType"] = it.accountType
            }
        }
        RetrofitFactory.apiChiefFundService.getOptionChains(map.toJsonRequestBody())
    }

    /**
     * 是否有新版本
     */
    suspend fun getLatestVer(curVer: String) = executeApi {
        RetrofitFactory.apiChiefFundService.getLatestVersion(curVer)
    }


    /**
     * 获取更新历史
     */
    suspend fun getUpgradeList(pageIndex: Int, pageSize: Int) = executeApi {
        val map = hashMapOf<String, Any>().apply {
            this["currentPage"] = pageIndex
            this["pageSize"] = pageSize
        }
        RetrofitFactory.apiChiefFundService.getUpgradeList(map.toJsonRequestBody())
    }


    /**
     * 请求公告的
     */
    suspend fun noticeLoginTuple() = executeApi {
        val hAccount = AccountManager.getCurrentAccount(Exchange.HK)
        val gAccount = AccountManager.getCurrentAccount(Exchange.US)
        // Unlike the option-chain request, a missing account gives empty-string values, so all six
        // keys are always present. Channel is the fixed integer 6 here, not channel.
        val map = hashMapOf<String, Any>().apply {
            this["HAccountID"] = hAccount?.accountId ?: ""
            this["HAccountType"] = hAccount?.accountType ?: ""
            this["GAccountID"] = gAccount?.accountId ?: ""
            this["GAccountType"] = gAccount?.accountType ?: ""
            this["Channel"] = 6
            this["VersionNo"] = DeviceUtils.getAppVersion()
        }
        RetrofitFactory.apiChiefFundService.requestAccountLogon(map.toJsonRequestBody())
    }


    /**
     * 总资产
     */
    suspend fun totalAsset() = executeApi {
        // An empty map is converted, so the request carries a body with no fields.
        RetrofitFactory.apiChiefFundService.getBasicNav(
            hashMapOf<String, String>().toJsonRequestBody()
        )
    }


    suspend fun tradePosition(
        accountID: String,
        accountType: String,
        exchange: Exchange? = null,
        symbol: String = ""
    ) = executeApi {
        // With the defaults, tradePosition("A1", "M") sends Exchange "" (because exchange is null)
        // and Symbol "".
        val map = hashMapOf<String, Any>().apply {
            this["AccountID"] = accountID
            this["AccountType"] = accountType
            this["Exchange"] = exchange?.outType ?: ""
            this["Symbol"] = symbol
        }
        RetrofitFactory.apiChiefFundService.getBalanceDetail(map.toJsonRequestBody())
    }

    /**
     * Each of these functions only forwards to the matching method above and returns its result
     * unchanged.
     */
    suspend fun getTotalAsset() = totalAsset()

    /**
     * The vararg ids arrive as an IntArray, which is the type bannerList expects.
     */
    suspend fun getBannerList(vararg id: Int) = bannerList(id)

    suspend fun cancelBanner(bannerId: String) = bannerCancel(bannerId)

    suspend fun getLatestVersion(curVer: String) = getLatestVer(curVer)

    suspend fun getCashBalances(accountId: String, accountType: String) = cashBalance(accountId, accountType)

    suspend fun fetchOptionChains(clientCode: String, underlying: String) = getInstrumentOptionChainsUS(clientCode, underlying)

    suspend fun fetchAccountBalance(accountId: String, accountType: String) = getAccountBalance(accountId, accountType)

    /** After the account list changes, tells the server which HK and US accounts are logged on. */
    suspend fun refreshAccountList() = noticeLoginTuple()
}
