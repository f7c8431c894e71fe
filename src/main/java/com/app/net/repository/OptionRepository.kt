/*
 * Exposes the quote service's US option endpoints as suspend calls: chain symbols, greeks and
 * snapshots, expirations, bid/ask, klines, company info, a chain-existence check and volume. Each
 * method either builds a parameter map and turns it into a request body or passes its arguments
 * straight to RetrofitFactory.apiQuoteService, all inside executeApi. The singleton keeps no state
 * of its own, so the calls are independent and can run in any order.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.base.bean.ChainGreeksBean
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.ChainSymbolBean
import com.app.base.bean.CompanyInfoBean
import com.app.base.bean.OptionSummary
import com.app.net.RetrofitFactory
import com.app.net.executeApi
import com.app.net.toRequestBody
import com.app.net.api.quote.OptionExpirationBean
import com.app.net.api.usoption.response.ApiOptionBidAskBean
import com.app.net.api.usoption.response.ApiOptionKlineBean
import com.app.net.api.usoption.response.ApiSnapShotBean

/**
 * Every call goes through executeApi, so each result comes back wrapped in Result.
 */
object OptionRepository : BaseRepository() {
    /**
     * The "flag" key is added only when flag is non-null. With flag = null the body holds only
     * expiration, root and type.
     */
    suspend fun fetchUsOptionChainSymbol(
        expiration: String,
        root: String,
        type: String,
        flag: String?
    ): Result<List<ChainSymbolBean>> {
        return executeApi {
            val map = hashMapOf("expiration" to expiration, "root" to root, "type" to type)
                .apply { flag?.let { put("flag", it) } }
            RetrofitFactory.apiQuoteService.getUsOptionChainCodes(map.toRequestBody())
        }
    }

    /**
     * Takes the same arguments and builds the same body as fetchUsOptionChainSymbol, so one set of
     * inputs can fetch both a chain's symbols and its greeks.
     */
    suspend fun fetchUsOptionChainGreeks(
        expiration: String,
        root: String,
        type: String,
        flag: String?
    ): Result<List<ChainGreeksBean>> {
        return executeApi {
            val map = hashMapOf("expiration" to expiration, "root" to root, "type" to type)
                .apply { flag?.let { put("flag", it) } }
            RetrofitFactory.apiQuoteService.getUsOptionChainGreeks(map.toRequestBody())
        }
    }

    suspend fun fetchUsOptionChainSnapshot(
        root: String,
        symbols: List<String>,
    ): Result<List<ChainSnapshotBean>> {
        return executeApi {
            // The symbols list goes in as a list value next to the single root string.
            val map = hashMapOf("symbols" to symbols, "root" to root)
            RetrofitFactory.apiQuoteService.getUsOptionChainSnapshot(map.toRequestBody())
        }
    }

    /**
     * The symbol is passed directly as a service argument rather than in a request body.
     */
    suspend fun fetchUsOptionExpiration(symbol: String): Result<List<OptionExpirationBean>> {
        return executeApi {
            RetrofitFactory.apiQuoteService.getOptionExpirations(symbol)
        }
    }

    /**
     * A single symbol string is sent under the plural "symbols" key.
     */
    suspend fun fetchUsOptionQuoteBatchOrder(
        symbol: String,
        isRealTime: Boolean
    ): Result<List<ApiOptionBidAskBean>> {
        return executeApi {
            // timeMode is 0 for real-time quotes, 1 otherwise
            val map = hashMapOf(
                "symbols" to symbol,
                "timeMode" to if (isRealTime) 0 else 1,
            )
            RetrofitFactory.apiQuoteService.submitUsOptionBatchOrder(
                map.toRequestBody(),
            )
        }
    }

    suspend fun fetchUsOptionKline(
        symbol: List<String>, interval: String, limit: Int, startTime: Long?, orderMode: Int
    ): Result<Map<String, List<ApiOptionKlineBean>>> {
        // The map is typed Any? and built outside executeApi, so a null startTime is still stored
        // as a key. The body comes from toOrderedJsonRequestBody, not toRequestBody.
        val map = hashMapOf<String, Any?>(
            "symbols" to symbol,
            "orderMode" to orderMode,
            "interval" to interval,
            "limit" to limit,
            "startTime" to startTime
        )
        return executeApi {
            RetrofitFactory.apiQuoteService.listUsOptionKlines(
                map.toOrderedJsonRequestBody()
            )
        }
    }

    /**
     * The return type is inferred from getUsOptionOrder. Only the symbol goes into the body.
     */
    suspend fun fetchBidAsk(
        symbol: String,
        isRealTime: Boolean = true
    ) = executeApi {
        val map = hashMapOf<String, Any>(
            "symbol" to symbol,
        )
        RetrofitFactory.apiQuoteService.getUsOptionOrder(map.toRequestBody())
    }

    /**
     * The result type is fixed explicitly. The single symbol is wrapped in a one-element list
     * under "symbols".
     */
    suspend fun fetchSnapshot(
        symbol: String,
        isRealTime: Boolean = true
    ) = executeApi<List<ApiSnapShotBean>> {
        val map = hashMapOf<String, Any>(
            "symbols" to listOf(symbol),
        )
        RetrofitFactory.apiQuoteService.getUsOptionSnapshot(map.toRequestBody())
    }

    /**
     * Symbol and exchange go to the service as separate arguments.
     */
    suspend fun fetchCompanyInfo(symbol: String, exchange: String): Result<CompanyInfoBean> {
        return executeApi {
            RetrofitFactory.apiQuoteService.getCompanyInfo(symbol, exchange)
        }
    }

    /**
     * Passes through the Boolean that hasUsOptionChain returns for the symbol.
     */
    suspend fun fetchExitUsOption(symbol: String): Result<Boolean> {
        return executeApi {
            RetrofitFactory.apiQuoteService.hasUsOptionChain(symbol)
        }
    }

    /**
     * Returns the service's OptionSummary for one symbol.
     */
    suspend fun fetchUsOptionVolume(symbol: String): Result<OptionSummary> {
        return executeApi {
            RetrofitFactory.apiQuoteService.getOptionVolume(symbol)
        }
    }
}
