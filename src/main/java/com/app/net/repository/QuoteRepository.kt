/*
 * Wraps the quote service's endpoints as suspend functions that each return a Result, building the
 * request parameters and then handing the Retrofit call to executeApi inside a lambda. Most
 * functions put their arguments into a map and send it with toJsonRequestBody, while a few pass
 * values straight as call arguments. Inputs are normalized before sending: null or zero times
 * become empty strings, a missing session type gets a default, and numeric session codes become
 * names. The functions keep no state between calls, so they can be called in any order.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.base.bean.BaseList
import com.app.base.bean.ClearResponseBean
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.MarketResponseBean
import com.app.base.bean.OptionStateResponseBean
import com.app.base.bean.UsOptionTrade
import com.app.base.bean.WSDepthBean
import com.app.base.bean.WarrantsPublisherBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.net.RetrofitFactory
import com.app.net.api.kline.response.ClosePrice
import com.app.net.api.kline.response.KLineResponse
import com.app.net.api.quote.FundingDistributionResponse
import com.app.net.api.quote.SectorDetailBean
import com.app.net.api.quote.SectorDetailsResponse
import com.app.net.api.quote.response.ApiIndexConsBean
import com.app.net.api.quote.response.StockSnap
import com.app.net.api.trade.response.TradeDistributedResponse
import com.app.net.api.trade.response.TradeListResponse
import com.app.net.executeApi

/**
 * As an object there is one shared instance, and it declares no fields of its own, so each
 * function depends only on its arguments and RetrofitFactory's service.
 */
object QuoteRepository : BaseRepository() {


    /**
     * 行情快照 - 订单簿
     */
    suspend fun getDepth(
        symbolIds: List<String>,
        exchange: String
    ): Result<Map<String, WSDepthBean>> {
        return executeApi {
            // The map is typed Any? so symbolIds goes in as a list rather than a string, unlike
            // the string-valued maps elsewhere in this object.
            val map = HashMap<String, Any?>()
            map["exchange"] = exchange
            map["symbolIds"] = symbolIds
            RetrofitFactory.apiQuoteService.getSymbolDepth(map.toJsonRequestBody())
        }
    }

    /**
     * 行情快照 - 市场快照
     */
    suspend fun getSnap(
        symbolIds: List<String>,
        exchange: String
    ): Result<Map<String, StockSnap>> {
        return executeApi {
            // Same request shape as getDepth (exchange plus the id list); only the endpoint and
            // the response type differ.
            val map = HashMap<String, Any?>()
            map["exchange"] = exchange
            map["symbolIds"] = symbolIds
            RetrofitFactory.apiQuoteService.getSymbolSnap(map.toJsonRequestBody())
        }
    }

    suspend fun getHistoryKline(
        exchange: String,
        symbol: String,
        interval: String,
        limit: Int,
        startTime: Long?, endTime: Long?, adjust: Int,
        sessionType: Int? = null // 为空时传递 "2"
    ): Result<List<KLineResponse>> {
        // A null sessionType is sent as "2", and any given value is sent as its decimal string, so
        // 3 becomes "3".
        val nSessionType = if (sessionType != null) {
            sessionType.toString()
        } else {
            "2"
        }
        return executeApi {
            // Every value is a string. A startTime or endTime that is null or 0 becomes "", so 0L
            // and null produce identical requests; for example, limit = 300 is sent as "300".
            val map = hashMapOf(
                "exchange" to exchange,
                "symbol" to symbol,
                "interval" to interval,
                "limit" to limit.toString(),
                "adjust" to adjust.toString(),
                "startTime" to (if (startTime == null || startTime == 0L) "" else startTime.toString()),
                "endTime" to (if (endTime == null || endTime == 0L) "" else endTime.toString()),
                "sessionType" to nSessionType,
            )
            RetrofitFactory.apiQuoteService.getKlines(map.toJsonRequestBody())
        }
    }

    suspend fun getFundingAnalysis(
        exchange: String,
        symbol: String,
        fundingDistributionDay: Int,
        fundingFlowDay: Int
    ): Result<FundingDistributionResponse> {

        return executeApi {
            // Both day counts are sent as strings, so fundingFlowDay = 5 becomes "5". No range
            // check is done here.
            val map = hashMapOf(
                "exchange" to exchange,
                "symbol" to symbol,
                "fundingDistributionDay" to fundingDistributionDay.toString(),
                "fundingFlowDay" to fundingFlowDay.toString()
            )
            RetrofitFactory.apiQuoteService.getFundingAnalysis(map.toJsonRequestBody())
        }
    }

    /**
     * 获取期权历史交易数据
     *
     */
    suspend fun getUsOptionTrade(
        number: Int,
        symbol: String,
        index: Int?
    ): Result<List<UsOptionTrade>> {


        return executeApi {
            val map = hashMapOf(
                "number" to number.toString(),
                "symbol" to symbol
            )
            // index is added only when it is non-null and non-zero, so 0 and null both send just
            // number and symbol.
            if (index != 0 && index != null) {
                map["index"] = index.toString()
            }

            RetrofitFactory.apiQuoteService.getUsOptionTrades(map.toJsonRequestBody())
        }
    }

    /**
     * 查询个股详情
     */
    suspend fun querySymbol(
        exchange: Exchange,
        symbol: String,
        isHotSearch: Boolean = false
    ): Result<out ITradeSymbolInfo> {
        return executeApi {
            // HK calls querySymbolStatDetail with the exchange type. Every other Exchange value
            // calls the US endpoint, which takes no exchange argument. source is "hotSearch" only
            // when isHotSearch is true, and null otherwise.
            if (exchange == Exchange.HK) {
                RetrofitFactory.apiQuoteService.querySymbolStatDetail(
                    exchange = exchange.type,
                    symbolCode = symbol,
                    source = if (isHotSearch) "hotSearch" else null
                )
            } else {
                RetrofitFactory.apiQuoteService.queryUsSymbolStatDetail(
                    symbolCode = symbol,
                    source = if (isHotSearch) "hotSearch" else null
                )
            }

        }
    }

    /**
     * 获取市场开收盘信息
     * @param exchange 交易所
     *
     */
    suspend fun marketSession(exchange: Exchange): Result<List<MarketResponseBean>> {
        return executeApi {
            // exchange.type is passed as a plain call argument, not in a JSON body.
            RetrofitFactory.apiQuoteService.getMarketSessions(exchange.type)
        }
    }

    /**
     * 获取到market状态
     */
    suspend fun exchangeLiquidation(exchange: Exchange): Result<ClearResponseBean> {
        return executeApi {
            RetrofitFactory.apiQuoteService.getExchangeLiquidation(exchange.type)
        }
    }

    /**
     * 行情榜单
     */
    suspend fun getSymbolStat(
        exchange: String,
        pageNum: String,
        pageSize: String,
        requestMap: Map<String, Any>
    ): Result<BaseList<FeaturedRankList>> {
        return executeApi {
            // map + requestMap builds a new map in which requestMap wins on duplicate keys, so a
            // pageNum inside requestMap overrides the pageNum argument.
            val map = hashMapOf(
                "exchange" to exchange,
                "pageNum" to pageNum,
                "pageSize" to pageSize
            )
            //使用plus合并两个不同类型的Map
            val data = (map + requestMap).toJsonRequestBody()
            RetrofitFactory.apiQuoteService.queryFeaturedRankList(data)
        }
    }

    /**
     * 获取发行商列表
     * @param isAbbr 是否使用简称
     */
    suspend fun getPublisherList(isAbbr: Boolean): Result<List<WarrantsPublisherBean>> =
        executeApi {
            // isAbbr is passed through unchanged as a call argument.
            RetrofitFactory.apiQuoteService.queryWarrantIssuers(isAbbr)
        }

    /**
     * 获取收盘价
     * @param usTradingSessionType 美股交易时段
     *
     */
    suspend fun getPreClose(
        exchange: String,
        symbol: String,
        day: Int,
        usTradingSessionType: String?
    ): Result<ClosePrice> {
        // The map is built before executeApi rather than inside its lambda; day is sent as a
        // string, so 5 becomes "5".
        val map = hashMapOf(
            "exchange" to exchange,
            "symbol" to symbol,
            "day" to day.toString()
        )
        // The usTradingSessionType key is left out entirely when the argument is null, instead of
        // being sent with an empty value.
        usTradingSessionType?.let {
            map["usTradingSessionType"] = usTradingSessionType
        }

        return executeApi {
            RetrofitFactory.apiQuoteService.getDayClosePrice(map.toJsonRequestBody())
        }
    }

    /**
     * 获取个股所在板块分页（简单）
     * @param sectorNum (Optional)
     *
     */
    suspend fun getSectorDetailList(
        exchange: String,
        sectorNum: Int?,
    pageSize:Int,
    isAsc:Boolean
    ): Result<SectorDetailsResponse> {

        return executeApi {
            // isAsc true becomes "asc" and false becomes "desc".
            val request = hashMapOf(
                "exchange" to exchange,
                "pageSize" to pageSize.toString(),
                "isAsc" to if (isAsc) "asc" else "desc",
            )
            // sectorNum is left out only when it is null; 0 is still sent as "0", unlike index in
            // getUsOptionTrade.
            if (sectorNum != null) {
                request["sectorNum"] = sectorNum.toString()
            }

            RetrofitFactory.apiQuoteService.getSectorDetail(request.toJsonRequestBody())
        }
    }

    /**
     * 获取板块详情列表分页（复杂）
     * @param code 所在板块
     *
     */
    suspend fun getSectorDetailsList(
        code: String,
        exchange: String,
        isAsc: Boolean,
        orderByColumn: String,
        pageNum: Int,
        pageSize: Int,
    ): Result<SectorDetailBean> =
        executeApi {
            // All six keys are always sent, with the numbers as strings, so pageNum = 2 becomes
            // "2".
            val request = hashMapOf(
                "code" to code,
                "exchange" to exchange,
                "isAsc" to if (isAsc) "asc" else "desc",
                "orderByColumn" to orderByColumn,
                "pageNum" to pageNum.toString(),
                "pageSize" to pageSize.toString(),
            )
            RetrofitFactory.apiQuoteService.getSectorDetailList(request.toJsonRequestBody())
        }

    /**
     * 获取成交分布（单）
     * @param exchange exchange
     * @param sessionType 为空或全时段时按盘前查询
     */
    suspend fun getTradeDistributed(
        exchange: String,
        symbol: String,
        sessionType: String?
    ): Result<TradeDistributedResponse> {

        // The map is filled before executeApi is called.
        val map = HashMap<String, String>()
        map["symbol"] = symbol
        map["exchange"] = exchange
        // Three cases: null falls to the elvis branch and sends TradingBefore's sessionType;
        // AllTime's sessionType is also replaced by TradingBefore's; any other value is sent as
        // is. The elvis branch runs only for null, because the let block ends in an assignment
        // that yields Unit, which is non-null.
        sessionType?.let { session ->
            if (session == TradingSessionType.AllTime.sessionType) {
                map["sessionType"] = TradingSessionType.TradingBefore.sessionType
            } else {
                map["sessionType"] = session
            }
        } ?: (map.put("sessionType", TradingSessionType.TradingBefore.sessionType))
        return executeApi {
            RetrofitFactory.apiQuoteService.getTurnoverDistribution(map.toJsonRequestBody())
        }
    }

    /**
     * 指数查询指数构成成分（实时）
     * @param exchange ExChange
     * @param orderByColumn 排序字段
     * @param isAsc 排序方向
     * @param pageNo 页码
     */
    suspend fun indexGetCons(
        symbolId: String,
        exchange: Exchange,
        orderByColumn: String?,
        isAsc: String?,
        pageNo: Int = 1,
        pageSize: Int = 20
    ): Result<BaseList<ApiIndexConsBean>> {
        return executeApi {
            // The values keep their own types: pageNum and pageSize stay Ints, and isAsc and
            // orderByColumn may be null. How those values are written is left to
            // toOrderedJsonRequestBody. With the defaults, the request asks for page 1 with 20
            // rows.
            val request = hashMapOf(
                "symbolId" to symbolId,
                "exchange" to exchange.type,
                "pageNum" to pageNo,
                "pageSize" to pageSize,
                "isAsc" to isAsc,
                "orderByColumn" to orderByColumn,
            )
            RetrofitFactory.apiQuoteService.getIndexConstituents(request.toOrderedJsonRequestBody())
        }
    }

    /**
     * 获取交易标联：交易数据
     * @param symbol 正股
     */
    suspend fun getTradeList(
        exchange: Exchange,
        symbol: String,
        pageSize: Int,
        pageNum: Int,
        minTime: Long?
    ): Result<TradeListResponse> {


        // The exchange is sent using outType rather than the type used elsewhere in this object.
        val map = HashMap<String, String>()
        map["symbol"] = symbol
        map["exchange"] = exchange.outType
        // minTime is added only when it is non-null, so 0 is sent as "0", unlike getHistoryKline,
        // which turns 0 into "".
        minTime?.let { map["minTime"] = it.toString() }
        map["pageSize"] = pageSize.toString()
        return executeApi {

            RetrofitFactory.apiQuoteService.getTradeList(map.toJsonRequestBody())
        }
    }

    /**
     * 美股交易数据数据
     */
    suspend fun getTradeListUS(
        symbol: String,
        pageSize: Int,
        minTime: Long?,
        usTradingSessionTypeEnum: Int
    ): Result<TradeListResponse> {
        // No exchange key is sent; the endpoint is US-only.
        val map = HashMap<String, String>()
        map["symbol"] = symbol
        minTime?.let {
            map["minTime"] = it.toString()
        }
        map["pageSize"] = pageSize.toString()
        //Pre Normal Post
        when (usTradingSessionTypeEnum) {
            // Session codes 1, 2 and 3 become PRE, NORMAL and POST. Any other code, such as 0,
            // leaves the key out of the request.
            1 -> map["usTradingSessionTypeEnum"] = "PRE"
            2 -> map["usTradingSessionTypeEnum"] = "NORMAL"
            3 -> map["usTradingSessionTypeEnum"] = "POST"
        }
        return executeApi {
            RetrofitFactory.apiQuoteService.queryUsTradeList(map.toJsonRequestBody())
        }
    }

    /**
     * 当前市场状态美股期权
     */
    suspend fun usOptionMarketType(optionType: String): Result<OptionStateResponseBean> {
        return executeApi {
            // optionType is passed as a plain call argument.
            RetrofitFactory.apiQuoteService.getUsOptionState(optionType)
        }
    }

    /**
     * Delegates to querySymbol with isHotSearch left at false, so source is null; the return type
     * is inferred as Result<out ITradeSymbolInfo>.
     */
    suspend fun getSymbolInfo(exchange: Exchange, symbol: String) = querySymbol(exchange, symbol)
}
