/*
 * Lists the column headers of an orders table as a sealed hierarchy, where each object yields a
 * string resource ID for its label. showTextV2 and showTextV3 fall back to showText. Only
 * RealPriceType overrides them, so it alone changes its label depending on which variant the
 * caller reads.
 */
package com.app.base.bean.sealed

import androidx.annotation.StringRes
import com.app.base.R

sealed class OrdersHeader {
    @get:StringRes
    abstract val showText: Int

    /**
     * This is open with a default that reuses showText, so a header only overrides it when a
     * variant needs a different resource.
     */
    @get:StringRes
    open val showTextV2: Int
        get() = showText

    @get:StringRes
    open val showTextV3: Int
        get() = showText

    //证券符号
    data object SymbolType : OrdersHeader() {
        override val showText: Int
            @StringRes get() = R.string.asset_name_code
    }

    //已成交
    data object TotalFilledType : OrdersHeader() {
        override val showText: Int
            @StringRes get() = R.string.order_total_filled
    }

    //买入/卖出状态
    data object DirectionType : OrdersHeader() {
        override val showText: Int
            @StringRes get() = R.string.order_direction_status
    }

    //已成交股数:已委托股数
    data object RealPriceType : OrdersHeader() {
        /**
         * This is the only header whose showText, showTextV2 and showTextV3 resolve to three
         * different resources.
         */
        override val showText: Int
            @StringRes get() = R.string.order_price_order_last
        override val showTextV2: Int
            @StringRes get() = R.string.order_price_order_filled
        override val showTextV3: Int
            @StringRes get() = R.string.order_total_order_filled
    }

    //委托时间
    data object OrderTimeType : OrdersHeader() {
        override val showText: Int
            @StringRes get() = R.string.order_placed_time
    }
}
