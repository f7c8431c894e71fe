/*
 * Models the orders sort options as a sealed hierarchy whose labels are looked up from string
 * resources during composition. getShowString inserts the selected label into the orders_sort_by
 * format string. Both it and showText therefore only work inside a @Composable context.
 */
package com.app.base.bean.sealed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R

sealed class OrdersSortType {
    @get:Composable
    abstract val showText: String

    /**
     * showText is passed as the format argument of orders_sort_by, so the label appears only where
     * that resource has a placeholder for it.
     */
    @Composable
    fun getShowString() =
        stringResource(
            id = R.string.orders_sort_by,
            showText
        )

    //排序方式：委托时间
    data object TimeType : OrdersSortType() {
        override val showText: String
            @Composable get() = stringResource(id = R.string.time)
    }

    //排序方式：状态
    data object StateType : OrdersSortType() {
        override val showText: String
            @Composable get() = stringResource(id = R.string.order_state)
    }

    //排序方式：证券代码
    data object SymbolType : OrdersSortType() {
        override val showText: String
            @Composable get() = stringResource(id = R.string.order_stock_symbol)
    }

    //排序方式：买入/卖出
    data object BuySellType : OrdersSortType() {
        override val showText: String
            @Composable get() = stringResource(id = R.string.order_buy_sell)
    }

    //排序方式:委托数量
    data object NumType : OrdersSortType() {
        override val showText: String
            @Composable get() = stringResource(id = R.string.order_num)
    }

    /**
     * None shows the same label as TimeType, so the unsorted state looks the same as sorting by
     * time.
     */
    data object None : OrdersSortType() {
        override val showText: String
            @Composable get() = stringResource(id = R.string.time)
    }
}
