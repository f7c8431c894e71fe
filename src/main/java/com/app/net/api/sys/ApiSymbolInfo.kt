/*
 * Fetches symbol changes from the quote service, sending a version and a deleted-symbols flag as a
 * request body. The reply is unwrapped into a Kotlin Result holding ApiSymbolResultBean.
 */
package com.app.net.api.sys

import com.app.net.RetrofitFactory
import com.app.net.toRequestBody
import com.app.net.utils.asFailureResult

class ApiSymbolInfo {
    companion object {
        suspend fun call(
            version: String = "0",
            withDeleteSymbol: Boolean = true
        ): Result<ApiSymbolResultBean> {
            // The body is built before the try, so a failure in toRequestBody is thrown to the
            // caller instead of becoming a failure Result.
            val body = mapOf(
                "version" to version,
                "withDeleteSymbol" to withDeleteSymbol
            ).toRequestBody()

            // Exceptions from getting the service or making the call are turned into a failure
            // through asFailureResult.
            return try {
                RetrofitFactory.getApiQuoteService().syncSymbolBasic(body).run {
                    when {
                        isSucceed() -> {
                            // A reply marked as succeeded but with null data still gives a failure
                            // that carries the reply's message.
                            data?.let { Result.success(it) }
                                ?: Result.failure(Exception(message))
                        }
                        else -> Result.failure(Exception(message))
                    }
                }
            } catch (e: Exception) {
                e.asFailureResult()
            }
        }
    }

    /**
     * The symbol lists are nullable despite their empty defaults, so callers must check for null.
     */
    data class ApiSymbolResultBean(
        val changeSymbols: List<ApiSymbolInfoBean>? = emptyList(),
        val deleteSymbols: List<ApiSymbolInfoBean>? = emptyList(),
        val currentVersion: String = "",
        val hasChange: Boolean = false,
        val hasDelete: Boolean = false
    )
    data class ApiSymbolInfoBean(
        val chineseFirstSpell: String = "",
        val chineseSpell: String = "",
        val currency: String = "",
        val enName: String = "",
        val exchange: String = "",
        val marginPercent: String = "",
        val scName: String = "",
        val stockStatus: String = "", //股票是否开启交易
        val symbol: String = "",
        val tcName: String = "",
        val version: String = "",
        val status: String = "1", //股票是否可操作
        val symbolType: String = "",
        val symbolId: String = ""
    )
}
