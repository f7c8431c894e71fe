package com.app.net.api.trade.response

data class OrderHistoryResponse(
    @z2.c("orderNo")
    val orderNo: String = "",
    @z2.c("side")
    val side: String = "",
    @z2.c("status")
    val status: String = "",
    @z2.c("symbol")
    val symbol: String = "",
    @z2.c("sname")
    val nameEn: String = "",
    @z2.c("sname1")
    val nameTc: String = "",
    @z2.c("sname2")
    val nameSc: String = "",
    @z2.c("exchange")
    val exchange: String = "",
    @z2.c("orderQty")
    val orderQty: String = "0",
    @z2.c("cumQty")
    val cumQty: String = "0",
    @z2.c("price")
    val price: String = "0",
    @z2.c("inputTime")
    val inputTime: String = "",
    @z2.c("ordType")
    val ordType: String = "",
    @z2.c("statusFlag")
    val statusFlag: String = "",
    @z2.c("queueControl")
    val queueControl: String? = "",
    //----------------------------衍生品--------------------------------
    @z2.c("underlying")
    val underlying: String? = "",
    @z2.c("maturityDate")
    val maturityDate: String? = "",
    @z2.c("putOrCall")
    val putOrCall: String? = "",
    @z2.c("strikePrice")
    val strikePrice: String? = "",
    @z2.c("securityType")
    val securityType: String? = "",
    @z2.c("symbolId")
    val symbolId: String? = "",
){
    /**
     * Copies every field into a TradeOrderListResponse so history rows can reuse the order list
     * display. sname, sname1 and sname2 map back from nameEn, nameTc and nameSc, and nullable
     * fields pass through unchanged.
     */
    fun toTradeOrderListResponse():TradeOrderListResponse{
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
