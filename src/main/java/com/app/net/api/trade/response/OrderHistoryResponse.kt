/*
 * Holds one order-history row that Gson parses from the keys named in the annotations, with
 * quantities, price and time kept as strings rather than numbers. Its only method copies every
 * field into a TradeOrderListResponse, so a history row can be passed wherever that type is
 * expected.
 */
package com.app.net.api.trade.response

/**
 * Every constructor parameter has a default, so Kotlin gives the class a no-argument constructor
 * and a key missing from the JSON keeps its default, such as "0" for orderQty; an explicit JSON
 * null still overwrites the default, even on the non-null types.
 */
data class OrderHistoryResponse(
    @com.google.gson.annotations.SerializedName("orderNo")
    val orderNo: String = "",
    @com.google.gson.annotations.SerializedName("side")
    val side: String = "",
    @com.google.gson.annotations.SerializedName("status")
    val status: String = "",
    @com.google.gson.annotations.SerializedName("symbol")
    val symbol: String = "",
    @com.google.gson.annotations.SerializedName("sname")
    val nameEn: String = "",
    @com.google.gson.annotations.SerializedName("sname1")
    val nameTc: String = "",
    @com.google.gson.annotations.SerializedName("sname2")
    val nameSc: String = "",
    @com.google.gson.annotations.SerializedName("exchange")
    val exchange: String = "",
    @com.google.gson.annotations.SerializedName("orderQty")
    val orderQty: String = "0",
    @com.google.gson.annotations.SerializedName("cumQty")
    val cumQty: String = "0",
    @com.google.gson.annotations.SerializedName("price")
    val price: String = "0",
    @com.google.gson.annotations.SerializedName("inputTime")
    val inputTime: String = "",
    @com.google.gson.annotations.SerializedName("ordType")
    val ordType: String = "",
    @com.google.gson.annotations.SerializedName("statusFlag")
    val statusFlag: String = "",
    @com.google.gson.annotations.SerializedName("queueControl")
    val queueControl: String? = "",
    //----------------------------衍生品--------------------------------
    @com.google.gson.annotations.SerializedName("underlying")
    val underlying: String? = "",
    @com.google.gson.annotations.SerializedName("maturityDate")
    val maturityDate: String? = "",
    @com.google.gson.annotations.SerializedName("putOrCall")
    val putOrCall: String? = "",
    @com.google.gson.annotations.SerializedName("strikePrice")
    val strikePrice: String? = "",
    @com.google.gson.annotations.SerializedName("securityType")
    val securityType: String? = "",
    @com.google.gson.annotations.SerializedName("symbolId")
    val symbolId: String? = "",
){
    // Values move across unchanged, with no parsing or trimming; nameEn, nameTc and nameSc go back
    // under sname, sname1 and sname2, which match their JSON keys.
    fun toTradeOrderListResponse():TradeOrderListResponse{
        // Named arguments make this order independent of TradeOrderListResponse's parameter order,
        // and any of its parameters not named here takes its own default.
        return TradeOrderListResponse(
            orderNo = orderNo,
            exchange = exchange,
            symbol = symbol,
            side = side,
            status = status,
            price = price,
            ordType = ordType,
            orderQty = orderQty,
            cumQty = cumQty,
            inputTime = inputTime,
            sname = nameEn,
            sname1 = nameTc,
            sname2 = nameSc,
            securityType = securityType,
            statusFlag = statusFlag,
            queueControl = queueControl,
            underlying = underlying,
            maturityDate = maturityDate,
            putOrCall = putOrCall,
            strikePrice = strikePrice,
            symbolId = symbolId
        )

    }
}
