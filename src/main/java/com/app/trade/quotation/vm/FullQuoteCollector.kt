/*
 * Maps a full realtime quote onto the view model's row-info, price, previous-price and trade
 * flows. US quotes that come with a market state take their own path. The trade bean is set, and
 * the prices come either from the realtime quote or from the symbol-info response, depending on
 * the trading-session status. Every other quote fills rows and prices from realtime data and
 * clears the trade bean.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.MarketStateBean
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.positiveSignPrefix
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.trade.bean.toPrice
import com.app.trade.bean.toRowInfos
import com.app.trade.bean.toTrade
import java.math.BigDecimal

internal class FullQuoteCollector(
    private val vm: QuotationVM,
) {
    suspend operator fun invoke(
        realtimeBean: RealtimeHKBean?,
        usTradeSymbolInfoResponse: USTradeSymbolInfoResponse,
        usMarketStateResponse: MarketStateBean?,
    ) {
        // A null quote returns at once and leaves every flow untouched.
        val it = realtimeBean ?: return
        val bean = it.toPrice()
        val isUS = it.exchangeType == Exchange.US.type

        vm.applyRealtimeState(it)

        if (isUS && usMarketStateResponse != null) {
            vm.tradeBeanFlow.value = it.toTrade(it.t.toString(), it.tst)
            if (usMarketStateResponse.tradingSecStatus == "2") {
                vm.currentPriceFlow.value = bean
                vm.prePriceFlow.value = it.prec.parseBigDecimal()
                vm.applyRowInfos(it.toRowInfos())
            } else {
                vm.currentPriceFlow.value = usTradeSymbolInfoResponse.toPrice()
                vm.prePriceFlow.value = usTradeSymbolInfoResponse.close.parseBigDecimal()
            }
            // Returning here keeps the trade bean just set instead of the null written below.
            return
        }

        vm.applyRowInfos(it.toRowInfos())
        vm.currentPriceFlow.value =
            if (
                it.state == RealTimeState.WAIT_LISTING.type &&
                it.c.parseBigDecimal().compareTo(BigDecimal.ZERO) == 0
            ) {
                bean.copy(
                    priceDes = ("").positiveSignPrefix(),
                )
            } else {
                bean
            }
        vm.prePriceFlow.value = it.prec.parseBigDecimal()
        vm.tradeBeanFlow.value = null
    }
}
