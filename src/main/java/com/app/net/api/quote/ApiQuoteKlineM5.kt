/*
 * Requests M5 K-line data for a batch of subscribed codes and wraps the reply as a Result. A
 * failed reply or null data fails with the reply's message, and thrown exceptions go through
 * asFailureResult.
 */
package com.app.net.api.quote

import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.ISubscribeCode
import com.app.net.RetrofitFactory
import com.app.net.toRequestBody
import com.app.net.utils.asFailureResult

class ApiQuoteKlineM5 {
    companion object {
        suspend fun fetchKlines(iSubCode: List<ISubscribeCode>,sessionType: TradingSessionType = TradingSessionType.IntraDay): Result<Map<*, *>> {
            try{
                // Codes keep the input order, and an empty list is still sent as an empty
                // symbolList.
                val codes = iSubCode.map { it.subscribeCode }
                val response = RetrofitFactory.getApiQuoteService().getM5Klines(mapOf("symbolList" to codes
                ,"sessionType" to sessionType.sessionType).toRequestBody())
                return if (response.isSucceed()) {
                    val data = response.data
                    if (data != null) Result.success(data)
                    else Result.failure(Exception(response.message))
                } else Result.failure(Exception(response.message))
            }catch (e: Exception){
                return e.asFailureResult()
            }
        }
    }
}
