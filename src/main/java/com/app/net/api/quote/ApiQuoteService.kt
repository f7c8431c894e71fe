/*
 * Declares the quote backend's HTTP endpoints as a Retrofit interface: Retrofit builds the
 * implementation, and each suspend function performs one request and returns the decoded body.
 * Every call returns a BaseData wrapper around its payload type, and callers unwrap it themselves.
 * POST endpoints take a prebuilt RequestBody, so the caller owns the JSON shape and content type;
 * GET endpoints send their arguments as query parameters. Most paths sit under /quote-api, but the
 * realtime kline call uses a /quote prefix, so a gateway or path change must cover both.
 */
package com.app.net.api.quote

import com.app.base.bean.BaseData
import com.app.base.bean.BaseList
import com.app.base.bean.ChainGreeksBean
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.ChainSymbolBean
import com.app.base.bean.ClearResponseBean
import com.app.base.bean.CompanyInfoBean
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.MarketResponseBean
import com.app.base.bean.OptionStateResponseBean
import com.app.base.bean.OptionSummary
import com.app.base.bean.UsOptionTrade
import com.app.base.bean.WSDepthBean
import com.app.base.bean.WarrantsPublisherBean
import com.app.net.api.kline.response.ClosePrice
import com.app.net.api.kline.response.KLineResponse
import com.app.net.api.quote.response.ApiIndexConsBean
import com.app.net.api.quote.response.StockSnap
import com.app.net.api.sys.ApiSymbolInfo
import com.app.net.api.trade.response.HKTradeSymbolInfoResponse
import com.app.net.api.trade.response.TradeDistributedResponse
import com.app.net.api.trade.response.TradeListResponse
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.api.usoption.response.ApiOptionBidAskBean
import com.app.net.api.usoption.response.ApiOptionKlineBean
import com.app.net.api.usoption.response.ApiSnapShotBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.math.BigDecimal

/**
 * Holds no state. Changing a path, an HTTP method annotation or a return type changes the contract
 * with the server, and each declared payload type must match the JSON the server sends or decoding
 * goes wrong.
 */
interface ApiQuoteService {
    /**
     * 查询标的 K线实时数据
     */
    @POST("/quote/api/v1/kline-realtime-simple")
    suspend fun getRealtimeSimpleKlines(
        @Body body: RequestBody
    ): BaseData<List<APIKLineRealtimeSimple.APIKLineSimple>>


    /**
     * 同步标的基础信息
     */
    @POST("/quote-api/api/v1/symbol/basic/sync")
    suspend fun syncSymbolBasic(
        @Body body: RequestBody
    ): BaseData<ApiSymbolInfo.ApiSymbolResultBean>


    /**
     * 查询K线数据
     */
    @POST("/quote-api/api/v1/klines")
    suspend fun getKlines(@Body requestBody: RequestBody): BaseData<List<KLineResponse>>


    // 查询成分股 列表
    @POST("/quote-api/api/v1/index/getCons")
    suspend fun getIndexConstituents(@Body requestBody: RequestBody): BaseData<BaseList<ApiIndexConsBean>>


    // 查询标的盘口深度
    @POST("/quote-api/api/v1/symbol/basic/getDepth")
    suspend fun getSymbolDepth(@Body requestBody: RequestBody): BaseData<Map<String, WSDepthBean>>

    /**
     * Returns a map from string key to a list of BigDecimal values, so numbers keep their decimal
     * precision instead of passing through Double.
     */
    @POST("/quote-api/api/v1/klines/m5")
    suspend fun getM5Klines(@Body body: RequestBody): BaseData<Map<String, List<BigDecimal>>>

    /**
     * isAbbr is sent as the literal query value true or false, and the issuer list comes back
     * whole, with no paging parameters.
     */
    @GET("/quote-api/api/v1/symbol/query-warrant-issuer")
    suspend fun queryWarrantIssuers(@Query("isAbbr") isAbbr: Boolean): BaseData<List<WarrantsPublisherBean>>


    /**
     * All three query parameters have defaults, so a bare call asks for group All, ordered by
     * nominal, with desc. The Kotlin parameter asc is sent under the query name isAcs. Passing
     * null for orderByColumn makes Retrofit leave that parameter out of the URL instead of sending
     * an empty value.
     */
    @GET("/quote-api/api/v1/optional/get-option-group-sort")
    suspend fun quoteGroupSort(
        @Query("groupName") groupName: String = "All",
        @Query("orderByColumn") orderByColumn: String? = "nominal",
        @Query("isAcs") asc: String = "desc"
    ): BaseData<List<ApiGroupSort.ApiGroupSortBean>>

    /**
     * Returns the same bean type as getOptional below, so callers can handle a save response and a
     * fresh read with the same code.
     */
    @POST("/quote-api/api/v1/optional/saveOrUpdate")
    suspend fun saveOrUpdateOptional(@Body body: RequestBody): BaseData<APIQuoteOptional.APIQuoteOptionalBean>


    /**
     * Takes no arguments, so nothing in this call selects which optional data the server returns.
     */
    @GET("/quote-api/api/v1/optional/getOptional")
    suspend fun getOptional(): BaseData<APIQuoteOptional.APIQuoteOptionalBean>



    // 查询标的成交列表
    @POST("/quote-api/api/v1/symbol/trade-list")
    suspend fun getTradeList(@Body requestBody: RequestBody): BaseData<TradeListResponse>

    /*************************** 标的模块相关 接口 start **************************/


    // 查询美股成交列表
    @POST("/quote-api/api/v1/us/symbol/query-us-trade-list")
    suspend fun queryUsTradeList(@Body requestBody: RequestBody): BaseData<TradeListResponse>

    // 查询交易所清盘信息
    @GET("/quote-api/api/v1/exchange/liquidation")
    suspend fun getExchangeLiquidation(@Query("exchange") exchange: String): BaseData<ClearResponseBean>

    //排名列表
    @POST("/quote-api/api/app/market/v1/query-symbol-stat")
    suspend fun queryFeaturedRankList(@Body requestBody: RequestBody): BaseData<BaseList<FeaturedRankList>>

    //美股期权模块
    @POST("/quote-api/api/v1/us-option/order")
    suspend fun getUsOptionOrder(
        @Body requestBody: RequestBody
    ): BaseData<ApiOptionBidAskBean>

    /**
     * Sessions are requested per exchange code and come back as a list of MarketResponseBean.
     */
    @GET("/quote-api/api/v1/exchange/marketSession")
    suspend fun getMarketSessions(@Query("exchange") exchange: String): BaseData<List<MarketResponseBean>>

    @POST("/quote-api/api/v1/us-option/chain-code")
    suspend fun getUsOptionChainCodes(@Body requestBody: RequestBody): BaseData<List<ChainSymbolBean>>

    /**
     * Needs both symbol and exchange as query parameters; neither can be left out.
     */
    @GET("/quote-api/api/v1/symbol/basic/compInfo")
    suspend fun getCompanyInfo(
        @Query("symbol") symbol: String,
        @Query("exchange") exchange: String
    ): BaseData<CompanyInfoBean>

    /**
     * Returns a bare Boolean payload, so callers can check whether a symbol has option data before
     * loading expirations or chain data.
     */
    @GET("/quote-api/api/v1/us-option/chain/existOption")
    suspend fun hasUsOptionChain(@Query("symbol") symbol: String): BaseData<Boolean>

    @GET("/quote-api/api/v1/us-option/option_volume")
    suspend fun getOptionVolume(@Query("symbol") symbol: String): BaseData<OptionSummary>

    /**
     * Each returned OptionExpirationBean carries the raw expiration string; the display label is
     * derived inside that bean, not here.
     */
    @GET("/quote-api/api/v1/us-option/chain/expiration")
    suspend fun getOptionExpirations(@Query("symbol") symbol: String): BaseData<List<OptionExpirationBean>>

    /**
     * The option type is a free string, and this interface does not restrict which values are
     * sent.
     */
    @GET("/quote-api/api/v1/us-option/getState")
    suspend fun getUsOptionState(@Query("optionType") optionType: String): BaseData<OptionStateResponseBean>

    /**
     * Chain snapshot and chain greeks are separate calls with separate result types, so a view
     * that needs both makes two requests.
     */
    @POST("/quote-api/api/v1/us-option/chain/snapshot")
    suspend fun getUsOptionChainSnapshot(@Body requestBody: RequestBody): BaseData<List<ChainSnapshotBean>>

    @POST("/quote-api/api/v1/us-option/chain/greeks")
    suspend fun getUsOptionChainGreeks(@Body requestBody: RequestBody): BaseData<List<ChainGreeksBean>>

    @POST("/quote-api/api/v1/us-option/snapshot")
    suspend fun getUsOptionSnapshot(@Body requestBody: RequestBody): BaseData<List<ApiSnapShotBean>>

    @POST("/quote-api/api/v1/us-option/trade")
    suspend fun getUsOptionTrades(@Body requestBody: RequestBody): BaseData<List<UsOptionTrade>>

    /**
     * Returns a list of the same ApiOptionBidAskBean type that getUsOptionOrder returns singly, so
     * each batch item can go through the single-order handling.
     */
    @POST("/quote-api/api/v1/us-option/batch/order")
    suspend fun submitUsOptionBatchOrder(@Body requestBody: RequestBody): BaseData<List<ApiOptionBidAskBean>>

    /**
     * Kline results come back grouped in a map keyed by string, and each key holds its own list of
     * ApiOptionKlineBean.
     */
    @POST("/quote-api/api/v1/us-option/kline/list")
    suspend fun listUsOptionKlines(@Body requestBody: RequestBody): BaseData<Map<String, List<ApiOptionKlineBean>>>

    /*************************** 标的模块相关 接口 end **************************/

    //查询标的成交分布
    @POST("/quote-api/api/v1/symbol//turnover-distribution")
    suspend fun getTurnoverDistribution(@Body requestBody: RequestBody): BaseData<TradeDistributedResponse>


    // 查询标的资金流向
    @POST("/quote-api/api/v1/symbol/funding-analysis")
    suspend fun getFundingAnalysis(@Body requestBody: RequestBody): BaseData<FundingDistributionResponse>

    /**
     * SectorDetailsResponse here is a different type from the SectorDetailBean returned by
     * getSectorDetailList, so the two sector calls are not interchangeable.
     */
    @POST("/quote-api/api/v1/sector/detail")
    suspend fun getSectorDetail(@Body requestBody: RequestBody): BaseData<SectorDetailsResponse>
    // 查询标的快照
    @POST("/quote-api/api/v1/symbol/basic/getSnap")
    suspend fun getSymbolSnap(@Body requestBody: RequestBody): BaseData<Map<String, StockSnap>>
    // 查询美股标的统计详情
    @GET("/quote-api/api/v1/us/symbol/query-us-symbol-stat-detail")
    suspend fun queryUsSymbolStatDetail(
        @Query("symbolCode") symbolCode: String,
        @Query("source") source: String?,
    ): BaseData<USTradeSymbolInfoResponse>

    // 查询标的统计详情
    @GET("/quote-api/api/v1/symbol/query-symbol-stat-detail")
    suspend fun querySymbolStatDetail(
        @Query("exchange") exchange: String,
        @Query("symbolCode") symbolCode: String,
        @Query("source") source: String?,
    ): BaseData<HKTradeSymbolInfoResponse>


    // 查询板块列表
    @POST("/quote-api/api/v1/sector/detailList")
    suspend fun getSectorDetailList(@Body requestBody: RequestBody): BaseData<SectorDetailBean>

    // 查询日收盘价
    @POST("/quote-api/api/v1/get-day-close-price")
    suspend fun getDayClosePrice(
        @Body requestBody: RequestBody,
    ): BaseData<ClosePrice>
}
