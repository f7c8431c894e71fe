/*
 * Defines the sort options for an order list. Each option holds a Compose MutableState<ListSort>,
 * so the UI can read its direction and change it in place. getShowString builds a localized "sort
 * by" label around each option's short label, so it can only run inside a composition. Each
 * subclass returns a fixed hash code and compares by hash code, so two options are equal when they
 * are the same kind, whatever their sort state.
 */
package com.app.trade.bean

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

/**
 * 排序
 * 各排序项按类型判等：同一类型即视为相等，与当前排序状态无关
 */
sealed class OrdersSort(open val sort: MutableState<ListSort>) {
    @Composable
    fun getShowString(): String = stringResource(R.string.orders_sort_by, getShowShort())

    @Composable
    abstract fun getShowShort(): String

    /**
     * 默认 时间 倒叙
     */
    data class Time(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.DESC)) :
        OrdersSort(sort) {
        @Composable
        override fun getShowShort(): String {
            return stringResource(R.string.time)
        }

        /**
         * Two Time instances with different directions compare equal, so a list or set lookup
         * finds the option whatever its current sort state.
         */
        override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

        /**
         * A constant hash keeps hashing independent of the mutable sort field, and it stays stable
         * while the direction is toggled. Each subclass uses a different constant.
         */
        override fun hashCode(): Int = 2606829
    }

    /**
     * 状态
     */
    data class State(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        OrdersSort(sort) {
        /**
         * State, BuySell, Number and StockSymbol start unsorted (NONE). Only Time and None start
         * at DESC.
         */
        @Composable
        override fun getShowShort(): String {
            return stringResource(R.string.order_state)
        }

        override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

        override fun hashCode(): Int = 80204913
    }

    /**
     * 买卖方向
     */
    data class BuySell(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        OrdersSort(sort) {
        @Composable
        override fun getShowShort(): String {
            return stringResource(R.string.order_buy_sell)
        }

        override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

        override fun hashCode(): Int = 1909630680
    }

    /**
     * 数量
     */
    data class Number(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        OrdersSort(sort) {
        @Composable
        override fun getShowShort(): String {
            return stringResource(R.string.order_num)
        }

        override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

        override fun hashCode(): Int = -1950496919
    }

    /**
     * 股票代码
     */
    data class StockSymbol(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        OrdersSort(sort) {
        @Composable
        override fun getShowShort(): String {
            return stringResource(R.string.order_stock_symbol)
        }

        override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

        override fun hashCode(): Int = 501667886
    }

    /**
     * 无排序项
     */
    data class None(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.DESC)) :
        OrdersSort(sort) {
        /**
         * None has an empty short label, so getShowString fills its template with an empty
         * argument.
         */
        @Composable
        override fun getShowShort(): String {
            return ""
        }

        override fun equals(other: Any?): Boolean = other != null && other.hashCode() == hashCode()

        override fun hashCode(): Int = 2433880
    }
}
