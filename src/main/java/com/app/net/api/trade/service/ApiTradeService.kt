/*
 * Retrofit service for trading calls: listing, creating, modifying, cancelling, bulk-cancelling
 * and releasing orders, fee lookup and calculation, fill, modify and archived order history, the
 * IPO home and a one-time secret fetch. The calls that change an order take a JSON request body
 * plus a header map sent through @HeaderMap, while the read calls take only a body or OrderNo and
 * IsHistory query values. Every response comes wrapped in BaseData, and calls returning
 * BaseData<Any> leave the payload untyped. Only listOrdersByAccountId is noted as sending no
 * one-secret header.
 */
package com.app.net.api.trade.service

import com.app.base.bean.BaseData
import com.app.base.bean.BaseList
import com.app.base.bean.CalculatorBean
import com.app.base.bean.OrdersNewBean
import com.app.net.api.trade.response.NewIpoCenterResponse
import com.app.net.api.trade.response.OrderHistoryResponse
import com.app.net.api.trade.response.PrivateKeyResponse
import com.app.net.api.trade.response.TradeFilledHistoryResponse
import com.app.net.api.trade.response.TradeModifyListResponse
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.net.api.trade.response.TradeOrderFeeResponse
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.net.api.trade.response.TradeSuccessListResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime, so every method is a suspend call that must run
 * inside a coroutine, and a non-2xx HTTP status surfaces as a thrown HttpException rather than as
 * a BaseData value.
 */
interface ApiTradeService {

    // 不带one-secret请求头
    @POST("/chief-trader-x/v1/top/orders/listByAccountId")
    suspend fun listOrdersByAccountId(@Body requestBody: RequestBody): BaseData<List<TradeOrderListResponse>>


    //新建订单
    @POST("/chief-trader-x/v1/top/orders/new")
    suspend fun createOrder(@Body requestBody: RequestBody, @HeaderMap oneSecretHeader: Map<String, String>): BaseData<OrdersNewBean>

    //选择权
    @POST("/chief-trader-x/v1/top/orders/optionsNew")
    suspend fun createOptionsOrder(@Body requestBody: RequestBody, @HeaderMap oneSecretHeader: Map<String, String>   ): BaseData<OrdersNewBean>

    //修改订单
    @POST("/chief-trader-x/v1/top/orders/modify")
    suspend fun modifyOrder(@Body requestBody: RequestBody, @HeaderMap oneSecretHeader: Map<String, String>   ): BaseData<Any>

    //取消订单
    @POST("/chief-trader-x/v1/top/orders/cancel")
    suspend fun cancelOrder(@Body requestBody: RequestBody, @HeaderMap oneSecretHeader: Map<String, String>   ): BaseData<Any>

    //批量取消订单
    @POST("/chief-trader-x/v1/top/orders/bulkCancel")
    suspend fun bulkCancelOrders(@Body requestBody: RequestBody, @HeaderMap oneSecretHeader: Map<String, String>): BaseData<Any>

    //订单手续费查询
    @GET("/chief-trader-x/v1/top/orders/getFees")
    suspend fun getOrderFees(@Query("OrderNo") orderNo: String, @Query("IsHistory") isHistory: Boolean): BaseData<TradeOrderFeeResponse>

    // 手续费计算
    @POST("/chief-trader-x/v1/top/orders/feesCalcByOnce")
    suspend fun calculateOrderFees(@Body requestBody: RequestBody): BaseData<CalculatorBean>

    /**
     * The IPO home is served under a different path prefix from the trade calls, and because the
     * path starts with a slash it resolves against the host root rather than any path in the base
     * URL.
     */
    @GET("/chief-ipo-server/ipo/app/home")
    suspend fun getNewIpoCenter(): BaseData<NewIpoCenterResponse>

    //获取成交记录
    @POST("/chief-trader-x/v1/top/orders/txnHistory")
    suspend fun getTransactionHistory(@Body requestBody: RequestBody): BaseData<List<TradeFilledHistoryResponse>>

    //订单历史
    @POST("/chief-trader-x/order/archive/page")
    suspend fun getOrderHistoryPage(@Body requestBody: RequestBody): BaseData<BaseList<OrderHistoryResponse>>


    /**
     * Retrofit sends IsHistory as the text true or false, so the same OrderNo can be read from
     * live or from historical orders.
     */
    @GET("/chief-trader-x/v1/top/orders/listSingle")
    suspend fun getOrderDetail(@Query("OrderNo") orderNo: String, @Query("IsHistory") isHistory: Boolean): BaseData<TradeOrderDetailResponse>

    //通过订单号获取成交记录
    @GET("/chief-trader-x/v1/top/orders/fillListByOrders")
    suspend fun getFillListByOrder(@Query("OrderNo") orderNo: String, @Query("IsHistory") isHistory: Boolean): BaseData<List<TradeSuccessListResponse>>

    //通过订单号获取修改记录
    @GET("/chief-trader-x/v1/top/orders/modifyList")
    suspend fun getModifyList(@Query("OrderNo") orderNo: String, @Query("IsHistory") isHistory: Boolean): BaseData<List<TradeModifyListResponse>>

    /**
     * Like the other calls that change an order, release sends its header map together with the
     * body, and because the result is BaseData<Any> callers can only check the wrapper.
     */
    @POST("/chief-trader-x/v1/top/orders/release")
    suspend fun releaseOrder(@Body requestBody: RequestBody, @HeaderMap oneSecretHeader: Map<String, String>): BaseData<Any>

    //获取私钥
    @GET("/chief-trader-x/top/secret/once/fetch")
    suspend fun fetchPrivateKey(): BaseData<PrivateKeyResponse>
}
