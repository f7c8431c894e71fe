/*
 * Fetches a sorted list of codes from the quote service and wraps the reply as a Result.
 * fetchGroupSort turns its three flags into the service's column and direction strings, calls
 * quoteGroupSort, and returns the list only when the reply succeeds and carries data. Any
 * exception thrown along the way becomes a failure through asFailureResult. The beans mirror the
 * reply's JSON fields, with pre- and post-market details nested inside each entry.
 */
package com.app.net.api.quote

import com.app.net.RetrofitFactory
import com.app.net.utils.asFailureResult
import com.google.gson.annotations.SerializedName

class ApiGroupSort {
    companion object {
        //@param isPrice 排序字段，true：最新价，false：涨跌值或涨跌幅（由 isRiseValue 决定），null：不指定
        suspend fun fetchGroupSort(isPrice: Boolean? = true, isAcs: Boolean = true, isRiseValue: Boolean = false): Result<List<ApiGroupSortBean>> {
            try{
                // isRiseValue only matters when isPrice is false: isPrice=false with
                // isRiseValue=true sends "change", while isPrice=null sends a null column.
                val price = when (isPrice) {
                    null -> null
                    true -> "nominal"
                    else -> if (isRiseValue) "change" else "changePercent"
                }
                val order = if (isAcs) "asc" else "desc"
                // 第一个参数使用服务接口的默认值
                val response = RetrofitFactory.getApiQuoteService().quoteGroupSort(orderByColumn = price, asc = order)
                return if (response.isSucceed()) {
                    val data = response.data
                    // A succeeded reply with null data still fails, carrying the reply's message.
                    if (data != null) Result.success(data)
                    else Result.failure(Exception(response.message))
                } else Result.failure(Exception(response.message))
            }catch (e: Exception){
                return e.asFailureResult()
            }
        }
    }

    data class ApiGroupSortBean(
        @SerializedName("code") val code: String = "",  //股票代码
        @SerializedName("nominal") val nominal: String? = "",  //最新价
        @SerializedName("changePercent") val changePercent: String? = "", //涨跌幅
        @SerializedName("change") val change: String? = "", //涨跌额
        @SerializedName("preDetail") val preDetail: PrePostDetail? = PrePostDetail(), //盘前交易详情
        @SerializedName("postDetail") val postDetail: PrePostDetail? = PrePostDetail(),   //盘后交易详情
    )

    data class PrePostDetail(
        @SerializedName("nominal") val nominal: String? = "",  //最新价
        @SerializedName("changePercent") val changePercent: String? = "", //涨跌幅
        @SerializedName("change") val change: String? = "", //涨跌额
    )
}
