/*
 * Wraps the trade service calls so that each one returns a Result produced by executeApi. Queries
 * build a JSON body, or pass the order number and isHistory flag, and send it as is. Calls that
 * change orders go further: they sign the exact body they send with getOneSecretHeader, then post
 * an empty event to the "refreshOrder" bus once the service call returns. The functions at the end
 * are shorter aliases that fill in defaults and delegate to the full versions.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.base.bean.BaseList
import com.app.base.bean.CalculatorBean
import com.app.base.bean.OrdersNewBean
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.algorithm.signByPrivateKey
import com.app.net.RetrofitFactory
import com.app.net.api.trade.response.NewIpoCenterResponse
import com.app.net.api.trade.response.OrderHistoryResponse
import com.app.net.api.trade.response.TradeFilledHistoryResponse
import com.app.net.api.trade.response.TradeModifyListResponse
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.net.api.trade.response.TradeOrderFeeResponse
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.net.api.trade.response.TradeSuccessListResponse
import com.app.net.executeApi
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.TreeMap

object TradeRepository : BaseRepository() {

    /**
     * Takes no parameters; its result type is inferred from what executeApi returns for
     * getNewIpoCenter.
     */
    suspend fun fetchNewIpoCenterList() = executeApi {
        RetrofitFactory.apiTradeService.getNewIpoCenter()
    }

    /**
     * Fetches the private key again on every call, so each signed request makes an extra network
     * round trip. The signed text is the body as JSON with its keys sorted by TreeMap, followed by
     * the millisecond timestamp. For example, {"b":"2","a":"1"} at time T is signed as
     * {"a":"1","b":"2"}T, whatever the order in which the HashMap iterates.
     */
    suspend fun getOneSecretHeader(body: Map<String, String>): Map<String, String> {
        //获取私人key
        val privateKey = RetrofitFactory.apiTradeService.fetchPrivateKey().data
        val timestamp = System.currentTimeMillis()
        //构建加签字符串
        val prefix = Gson().toJson(TreeMap(body)) + timestamp
        // If no key data comes back, both the secretId and the signing secret fall back to an
        // empty string.
        val data = privateKey?.secretId ?: ""
        val signString = prefix.signByPrivateKey(privateKey?.secret ?: "")
        // The same timestamp that went into the signed text is returned, so the header and the
        // signature always agree.
        return mapOf("timestamp" to timestamp.toString(), "secretId" to data, "signature" to signString)
    }

    /**
     * Requests a fixed window that runs from the same clock time three months ago up to now, both
     * formatted to the second. The body mixes Int and String values and is sent unsigned.
     */
    suspend fun orderHistory(page: Int, rows: Int, paramType: String): Result<BaseList<OrderHistoryResponse>> {
        val endTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val startTime = LocalDateTime.now().minusMonths(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val body = mapOf(
            "currentPage" to page,
            "pageSize" to rows,
            "startTime" to startTime,
            "endTime" to endTime,
            "status" to paramType
        )
        return executeApi {
            RetrofitFactory.apiTradeService.getOrderHistoryPage(body.toJsonRequestBody())
        }
    }

    suspend fun getOrdersList(accountID: String, accountType: String, exchange: Exchange? = null, symbol: String = ""): Result<List<TradeOrderListResponse>> {
        // A null exchange and the default symbol are both sent as empty strings; they are not left
        // out of the body.
        val body = hashMapOf("AccountID" to accountID, "AccountType" to accountType, "Exchange" to (exchange?.outType ?: ""), "Symbol" to symbol)
        return executeApi {
            RetrofitFactory.apiTradeService.listOrdersByAccountId(body.toJsonRequestBody())
        }
    }

    /**
     * This and the next three lookups pass orderNo and isHistory straight to the service as call
     * arguments, with no body.
     */
    suspend fun orderModifyList(orderNo: String, isHistory: Boolean): Result<List<TradeModifyListResponse>> {
        return executeApi {
            RetrofitFactory.apiTradeService.getModifyList(orderNo, isHistory)
        }
    }

    suspend fun orderDetail(orderNo: String, isHistory: Boolean): Result<TradeOrderDetailResponse> {
        return executeApi {
            RetrofitFactory.apiTradeService.getOrderDetail(orderNo, isHistory)
        }
    }

    suspend fun orderFee(orderNo: String, isHistory: Boolean): Result<TradeOrderFeeResponse> {
        return executeApi {
            RetrofitFactory.apiTradeService.getOrderFees(orderNo, isHistory)
        }
    }

    suspend fun orderFilledList(orderNo: String, isHistory: Boolean): Result<List<TradeSuccessListResponse>> {
        return executeApi {
            RetrofitFactory.apiTradeService.getFillListByOrder(orderNo, isHistory)
        }
    }

    /**
     * fromDate and toDate are sent exactly as the caller gives them; unlike orderHistory, no
     * formatting happens here.
     */
    suspend fun orderFilledHistory(accountID: String, accountType: String, fromDate: String, toDate: String, exchange: Exchange? = null, symbol: String = ""): Result<List<TradeFilledHistoryResponse>> {
        val body = mapOf(
            "AccountID" to accountID,
            "AccountType" to accountType,
            "Exchange" to (exchange?.outType ?: ""),
            "Symbol" to symbol,
            "FromDate" to fromDate,
            "ToDate" to toDate
        )
        return executeApi {
            RetrofitFactory.apiTradeService.getTransactionHistory(body.toJsonRequestBody())
        }
    }

    suspend fun ordersFeesCalc(accountID: String, accountType: String, exchange: Exchange, symbol: String, qty: String, price: String, orderType: String, isGreyMkt: Boolean = false, gmBrk: String? = null, tradingSessionID: String? = null): Result<CalculatorBean> {
        // Every value is a String, so the optional keys added below can go into this same HashMap.
        val body = hashMapOf(
            "AccountID" to accountID,
            "AccountType" to accountType,
            "Exchange" to exchange.outType,
            "Symbol" to symbol,
            "Qty" to qty,
            "Price" to price,
            "Channel" to channel,
            "IsGreyMkt" to if (isGreyMkt) "Y" else "N",
            "OrderType" to orderType
        )
        //若是美股期权, 计算费用需要此参数
        if (exchange == Exchange.USOption) {
            body["CalcType"] = "OPT"//写死
            // SymbolId repeats the symbol value for options, alongside the Symbol key.
            body["SymbolId"] = symbol
        }
        // Optional keys are added only when non-null, so they are left out rather than sent as
        // null.
        gmBrk?.let { body["GMBrk"] = it }
        tradingSessionID?.let { body["TradingSessionID"] = it }//可选
        return executeApi {
            RetrofitFactory.apiTradeService.calculateOrderFees(body.toJsonRequestBody())
        }
    }

    suspend fun ordersNew(accountID: String, accountType: String, exchange: Exchange, symbol: String, qty: String, orderType: String, isBuy: Boolean, orderMap: Map<String, String>): Result<OrdersNewBean> {
        // Keys are PascalCase here, while ordersOptionsNew uses camelCase.
        val otherParams = hashMapOf(
            "AccountID" to accountID,
            "AccountType" to accountType,
            "Exchange" to exchange.outType,
            "Symbol" to symbol,
            "Qty" to qty,
            "OrderType" to orderType,
            "Channel" to channel,
            "BuySell" to if (isBuy) "B" else "S"
        )
        return executeApi {
            // The body is built once and used both for the request and for the signature, so what
            // is signed matches what is sent. On a key clash, orderMap entries override
            // otherParams.
            val body = otherParams + orderMap
            // The signing header is built inside the executeApi block, so the key fetch happens as
            // part of the wrapped call.
            RetrofitFactory.apiTradeService.createOrder(body.toJsonRequestBody(), getOneSecretHeader(body)).also {
                // Runs only after createOrder returns without throwing, whether or not the server
                // accepted the order.
                Bus.getBus("refreshOrder").post("")
            }
        }
    }

    suspend fun ordersOptionsNew(accountID: String, accountType: String, exchange: Exchange, symbolId: String, qty: String, orderType: String, isBuy: Boolean, confirmBox: Boolean, orderMap: Map<String, String>): Result<OrdersNewBean> {
        // confirmBox is sent as "1" or "0", and buySell as "B" or "S".
        val otherParams = hashMapOf(
            "accountID" to accountID,
            "accountType" to accountType,
            "exchange" to exchange.outType,
            "symbolId" to symbolId,
            "buySell" to if (isBuy) "B" else "S",
            "qty" to qty,
            "orderType" to orderType,
            "channel" to channel,
            "confirmBox" to if (confirmBox) "1" else "0"
        )
        return executeApi {
            val body = otherParams + orderMap
            RetrofitFactory.apiTradeService.createOptionsOrder(body.toJsonRequestBody(), getOneSecretHeader(body)).also {
                Bus.getBus("refreshOrder").post("")
            }
        }
    }

    suspend fun modifyOrder(orderNo: String, qty: String, price: String, triggerPrice: String, ocoPx: String, ocoTrigPx: String, tag: String): Result<Any> {
        // SpecialHandleCode is fixed at "0". Price, trigger and OCO fields are sent exactly as
        // given, empty strings included.
        val body = hashMapOf(
            "OrderNo" to orderNo, "Qty" to qty,
            "Channel" to channel,
            "SpecialHandleCode" to "0",
            "Tag" to tag,
            "Price" to price, "TriggerPx" to triggerPrice, "OCOPx" to ocoPx, "OCOTrigPx" to ocoTrigPx
        )
        return executeApi {
            RetrofitFactory.apiTradeService.modifyOrder(body.toJsonRequestBody(), getOneSecretHeader(body)).also {
                Bus.getBus("refreshOrder").post("")
            }
        }
    }

    suspend fun cancelOrder(orderNo: String, tag: String): Result<Any> {
        // Signed the same way as modifyOrder, and triggers the same refresh event.
        val body = hashMapOf("OrderNo" to orderNo, "Channel" to channel, "Tag" to tag)
        return executeApi {
            RetrofitFactory.apiTradeService.cancelOrder(body.toJsonRequestBody(), getOneSecretHeader(body)).also {
                Bus.getBus("refreshOrder").post("")
            }
        }
    }

    suspend fun bulkCancel(accountID: String, accountType: String, exchange: Exchange): Result<Any> {
        // Cancels by account and exchange rather than by order number.
        val body = hashMapOf("AccountID" to accountID, "AccountType" to accountType, "Exchange" to exchange.outType, "Channel" to channel)
        return executeApi {
            RetrofitFactory.apiTradeService.bulkCancelOrders(body.toJsonRequestBody(), getOneSecretHeader(body)).also {
                Bus.getBus("refreshOrder").post("")
            }
        }
    }

    suspend fun releaseOrder(orderNo: String, tag: String): Result<Any> {
        // Same body and flow as cancelOrder, against the release endpoint.
        val body = hashMapOf("OrderNo" to orderNo, "Channel" to channel, "Tag" to tag)
        return executeApi {
            RetrofitFactory.apiTradeService.releaseOrder(body.toJsonRequestBody(), getOneSecretHeader(body)).also {
                Bus.getBus("refreshOrder").post("")
            }
        }
    }

    /**
     * Leaves exchange and symbol at their defaults, so both go out as empty strings.
     */
    suspend fun getAllOrderList(accountID: String, accountType: String) = getOrdersList(accountID, accountType)

    /**
     * Turns a null positionList into an empty list while keeping the Result's success or failure.
     */
    suspend fun getPositions(accountID: String, accountType: String) =
        ChiefFundAccountRepository.tradePosition(accountID, accountType).map { it.positionList.orEmpty() }

    /**
     * Reorders price and qty to match modifyOrder's parameter order, and sends the trigger and
     * both OCO fields as empty strings.
     */
    suspend fun updateTrade(orderNo: String, tag: String, price: String, qty: String, type: Any? = null) =
        modifyOrder(orderNo, qty, price, "", "", "", tag)

    /**
     * gmBrk and tradingSessionID stay null, so GMBrk and TradingSessionID are left out of the fee
     * request.
     */
    suspend fun calculate(accountID: String, accountType: String, exchange: Exchange, symbol: String, qty: String, price: String, orderType: String, isGreyMkt: Boolean = false) =
        ordersFeesCalc(accountID, accountType, exchange, symbol, qty, price, orderType, isGreyMkt)
}
