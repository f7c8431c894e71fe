/*
 * Fetches five-minute simple K-lines for one symbol string from the quote service and returns them
 * as a Result, turning exceptions into failures via asFailureResult. Each item pairs close prices
 * with a real-time snapshot that serves as an ISubscribeCode, mapping its exchange id to a group
 * type.
 */
package com.app.net.api.quote

import com.app.base.bean.GroupType
import com.app.base.interfaces.ISubscribeCode
import com.app.net.RetrofitFactory
import com.app.net.toRequestBody
import com.app.net.utils.asFailureResult

class APIKLineRealtimeSimple {

    companion object {
        //获取当前品种分时
        suspend fun fetchRealtimeKLines(symbolList: String): Result<List<APIKLineSimple>> {
            return try {
                // The symbol string is sent as a one-element list, and the results are requested
                // sorted by change in ascending order.
                val data = RetrofitFactory.apiQuoteService.getRealtimeSimpleKlines(
                    mapOf(
                        "symbolList" to listOf(symbolList),
                        "interval" to "5m",
                        "sortKey" to "change",
                        "asc" to "true"
                    ).toRequestBody()
                )
                if(data.isSucceed()) {
                    val list = data.data
                    // Success alone is not enough: null data also yields a failure carrying the
                    // server message.
                    if (list != null) Result.success(list)
                    else Result.failure(Exception(data.message))
                }
                else Result.failure(Exception(data.message))
            } catch (e: Exception) {
                e.asFailureResult()
            }
        }
    }

    data class APIKLineSimple(
        val closePriceList: List<Float>,
        val realTime: APIRealTime
    )

    data class APIRealTime(
        val c: String,
        val ch: String,
        // exchange id
        val e: String,
        val h: String,
        val l: String,
        val o: String,
        val qv: String,
        // symbol name
        val s: String,
        val sn:String,
        val t:String,
        val v: String
    ): ISubscribeCode {
        override val exchangeType: String get() = GroupType.forExchangeId(e).type
        override val iSymbolName: String get() = s
    }

}
