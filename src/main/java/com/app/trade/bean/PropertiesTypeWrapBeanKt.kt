/*
 * Maps US market types to the string resources used for their names in property titles.
 */
package com.app.trade.bean

import com.app.base.R
import com.app.base.bean.type.PropertiesMarketType

/**
 * The when has no else branch, so it must name every PropertiesMarketType constant. getTitle's US
 * branch passes the resulting id to getString.
 */
fun PropertiesMarketType.getDesIntRes(): Int {
    return when (this) {
        PropertiesMarketType.NASDAQ -> {
            R.string.quotation_prop_market_NASDAQ
        }
        PropertiesMarketType.NYSE -> {
            R.string.quotation_prop_market_NYSE
        }
        PropertiesMarketType.BATS -> {
            R.string.quotation_prop_market_BATS
        }
        PropertiesMarketType.IEX -> {
            R.string.quotation_prop_market_IEX
        }
        PropertiesMarketType.OTC -> {
            R.string.quotation_prop_market_OTC
        }
    }
}
