package com.app.trade.bean

import com.app.base.bean.type.Exchange
import com.app.base.utils.mmkv.MMKVHelper
import com.app.base.utils.mmkv.MMKVManager

data class MarketBean(
    val exchange: Exchange?,
    val symbol: String?
) {
    companion object {
        /**
         * A null or empty argument falls back to the saved exchange; with no saved symbol, US
         * defaults to AAPL and any other exchange to HK 00700.
         */
        fun getLastExchange(exchange: String?): MarketBean {
            // Without a given exchange type, fall back to the last saved one
            val exchange2 = Exchange.forType(if (exchange.isNullOrEmpty()) {
                MMKVHelper.getLastExchange2()
            } else exchange)
            // The last symbol is stored under the exchange type string as the key, one entry per
            // exchange.
            val lastSymbol = MMKVManager.getDefaultMMKVInstance().getString(exchange2.type, "")
            return if (!lastSymbol.isNullOrEmpty()) {
                MarketBean(exchange2, lastSymbol)
            } else {
                if (exchange2 == Exchange.US) {
                    MarketBean(Exchange.US, "AAPL")
                } else {
                    MarketBean(Exchange.HK, "00700")
                }
            }
        }

        fun setLastExchange(lastExchange: MarketBean) {
            // A null exchange or symbol is saved as an empty string, which getLastExchange treats
            // as no saved symbol.
            MMKVHelper.setLastExchange(lastExchange.exchange?.type.orEmpty())
            MMKVManager.getDefaultMMKVInstance()
                .putString(lastExchange.exchange?.type.orEmpty(), lastExchange.symbol.orEmpty())
        }
    }
}
