/*
 * Lists the columns of a position table as singletons. Each pairs a fixed key in name with a label
 * fetched through getAppString. formatPositionHeader matches a stored string against these keys to
 * get a header back. NoneType, with an empty key and an empty label, is what it returns when
 * nothing matches.
 */
package com.app.base.bean.sealed

import com.app.base.R
import com.app.base.utils.kt.getAppString

sealed class PositionHeader(val name: String) {
    /**
     * Every override uses a getter rather than a stored value, so the label is looked up again on
     * each read.
     */
    abstract val showText: String

    /**
     * Keys must stay unique, because formatPositionHeader returns the first header whose key
     * matches.
     */
    data object SymbolType : PositionHeader("symbolType") {
        override val showText: String
            get() = getAppString(R.string.asset_name_code)
    }

    data object RealPriceType : PositionHeader("realPriceType") {
        override val showText: String
            get() = getAppString(R.string.asset_current_cost)
    }

    data object PLTodayType : PositionHeader("pLTodayType") {
        override val showText: String
            get() = getAppString(R.string.asset_pl_today)
    }

    data object PLTotalType : PositionHeader("pLTotalType") {
        override val showText: String
            get() = getAppString(R.string.asset_pl_position)
    }

    data object MarketValueType : PositionHeader("marketValueType") {
        override val showText: String
            get() = getAppString(R.string.asset_market_value)
    }

    data object PercentType : PositionHeader("percentType") {
        override val showText: String
            get() = getAppString(R.string.position_percent)
    }

    data object DividendType : PositionHeader("dividendType") {
        override val showText: String
            get() = getAppString(R.string.position_dividend)
    }

    /**
     * This entry has no label, and no key of its own that can be matched.
     */
    data object NoneType : PositionHeader("") {
        override val showText: String
            get() = ""
    }
}
