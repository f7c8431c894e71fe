/*
 * Declares the Retrofit calls for account logon and switching, balances, assets, max buy, option
 * chains, banners and app upgrades, split between the chief-fundAccount-server and
 * chief-operations path prefixes. Each method is a suspend function, so it must run inside a
 * coroutine, and Retrofit decodes the reply into BaseData with the given payload type. The POST
 * methods take a RequestBody the caller has already built, so the JSON shape and media type are
 * set outside this interface. The GET methods send only query parameters, and listAllAccounts
 * sends none. No state is held here, and each call stands alone.
 */
package com.app.net.api.fund

import com.app.base.bean.BaseData
import com.app.base.bean.update.LatestVerBean
import com.app.base.bean.update.UpgradeListBean
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bean.user.TradeAccountListResponse
import com.app.net.api.fund.response.BannerListResponse
import com.app.net.api.fund.response.InstrumentOptionChains
import com.app.net.api.fund.response.TotalAssetResponse
import com.app.net.api.trade.response.AccountMaxBuyResponse
import com.app.net.api.trade.response.BalanceDetailResponse
import com.app.net.api.trade.response.BalanceOrdersResponse
import com.app.net.api.trade.response.CashBalanceResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. Because the return types are bodies rather than Response, a
 * non-2xx reply makes the call throw instead of returning. requestAccountLogon and
 * requestAccountLogonTuple post to the same path. Query names are sent exactly as written:
 * getAccountBalanceSummary uses AccountID and AccountType, while getCashBalanceSingle uses
 * accountId and accountType, so renaming either pair changes the request the server receives.
 */
interface ApiChiefFundService {

    /**
     * 账户登录
     */
    @POST("/chief-fundAccount-server/top/account/accountLogonTuple")
    suspend fun requestAccountLogon(@Body requestBody: RequestBody): BaseData<Any>


    /**
     * 传递账户号
     */
    @POST("/chief-fundAccount-server/top/account/accountLogonTuple")
    suspend fun requestAccountLogonTuple(@Body requestBody: RequestBody): BaseData<Any>

    //基础资产净值
    @POST("/chief-fundAccount-server/asset/getBasicNav")
    suspend fun getBasicNav(@Body requestBody: RequestBody): BaseData<TotalAssetResponse>

    /**
     * 获取banner数据
     */
    @POST("/chief-operations/api/v1/banner/get")
    suspend fun getBanners(@Body requestBody: RequestBody): BaseData<List<BannerListResponse>>


    /**
     * 查询余额订单
     */
    @POST("/chief-fundAccount-server/top/account/balanceOrders")
    suspend fun getBalanceOrders(@Body requestBody: RequestBody): BaseData<BalanceOrdersResponse>

    /**
     * 更新
     */
    @POST("/chief-operations/api/v1/app/upgrade/list")
    suspend fun getUpgradeList(@Body requestBody: RequestBody): BaseData<UpgradeListBean>

    /**
     * 切换账户
     */
    @POST("/chief-fundAccount-server/top/account/accountSwitchLogonTuple")
    suspend fun switchAccountLogonTuple(@Body requestBody: RequestBody): BaseData<Any>

    /**
     * 查询用户余额信息
     */
    @GET("/chief-fundAccount-server/top/account/V2/getAccountBalanceSummary")
    suspend fun getAccountBalanceSummary(
        @Query("AccountID") accountId: String,
        @Query("AccountType") accountType: String
    ): BaseData<TradeAccountBalanceResponse>

    /**
     * 查询最大购买
     */
    @POST("/chief-fundAccount-server/top/order/maxBuy")
    suspend fun getMaxBuy(@Body requestBody: RequestBody): BaseData<AccountMaxBuyResponse>

    /**
     * 关闭banner
     */
    @POST("/chief-operations/api/v1/banner/cancel")
    suspend fun cancelBanner(@Body requestBody: RequestBody): BaseData<Any>

    /**
     * 获取合约到期时间
     */
    @POST("/chief-fundAccount-server/top/instrument/optionChains")
    suspend fun getOptionChains(@Body requestBody: RequestBody): BaseData<List<InstrumentOptionChains>>

    /**
     * 查询单个账户的现金余额
     */
    @GET("/chief-fundAccount-server/top/account/cashBalanceSingle")
    suspend fun getCashBalanceSingle(
        @Query("accountId") accountId: String,
        @Query("accountType") accountType: String
    ): BaseData<List<CashBalanceResponse>>


    /**
     * 获取用户所有账号
     *
     */
    @GET("/chief-fundAccount-server/top/account/listAll")
    suspend fun listAllAccounts(): BaseData<List<TradeAccountListResponse>>


    /**
     * 根据当前版本，获取最新版本的信息
     */
    @GET("/chief-operations/api/v1/app/latest/ver")
    suspend fun getLatestVersion(@Query("curVer") curVer: String): BaseData<LatestVerBean>
    /**
     * 查询合约具体的资金余额
     */
    @POST("/chief-fundAccount-server/top/instrument/V2/balanceDetail")
    suspend fun getBalanceDetail(@Body requestBody: RequestBody): BaseData<BalanceDetailResponse>
}
