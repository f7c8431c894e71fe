/*
 * Describes the sortable columns of a ranked list and turns the direction a column holds into
 * request parameters. Each subclass owns a Compose MutableState holding its ListSort direction and
 * hard-codes the column key it sends to the server. requestMap reads that state on every access,
 * so callers change a column's direction by writing sort.value and read requestMap when they build
 * the next request. Because the class is sealed, a when over FeaturedRankSort must cover every
 * column listed here.
 */
package com.app.market.market.bean

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.app.ui.bean.ListSort

/**
 * Each subclass re-declares sort as an overriding property and passes the same object to this
 * constructor, so the direction written through a subclass is the one requestMap reads.
 */
sealed class FeaturedRankSort(open val sort: MutableState<ListSort>) {

    /**
     * A new map is built on every read, so changes made to the returned map never reach the column
     * or later requests.
     */
    val requestMap : HashMap<String,Any>
        get() {
            // With ListSort.NONE no ordering parameters are returned at all; otherwise both keys
            // are present. For example, a Premium whose state holds a direction other than NONE
            // yields orderByColumn = "premium" and isAsc = that direction's key().
            return if (sort.value == ListSort.NONE) hashMapOf() else hashMapOf(
                "orderByColumn" to sortKey,
                "isAsc" to sort.value.key()
            )
        }

    /**
     * Constant per subclass and sent verbatim as orderByColumn, so it must match a column name the
     * server accepts; it is only read when the direction is not NONE.
     */
    abstract val sortKey: String

    /**
     * 价格
     */
    data class Price(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(sort) {


        /**
         * Data class equality and hashCode cover only the sort parameter. Every instance built
         * with the default argument gets its own new state starting at NONE; passing one shared
         * MutableState to two columns makes them follow the same direction.
         */
        override val sortKey: String
            get() = "nominal"
    }

    /**
     * 溢价
     */
    data class Premium(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "premium"
    }


    /**
     * 标的价
     */
    data class CallPrice(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "callPrice"
    }

    /**
     * 涨跌
     */
    data class Change(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        /**
         * Change and ChangePct send different keys, "change" and "changePercent", so the two
         * columns are ordered independently even though both concern price movement.
         */
        override val sortKey: String
            get() = "change"
    }

    /**
     * 涨跌幅
     */
    data class ChangePct(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "changePercent"
    }

    /**
     * 成交量
     */
    data class VOL(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "volume"
    }

    /**
     * 成交额
     */
    data class Turnover(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        /**
         * Distinct from VOL's "volume": switching a column between the two changes the server-side
         * ordering field, not just the label.
         */
        override val sortKey: String
            get() = "turnover"
    }


    /**
     * 换手率
     */
    data class TurnoverRate(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "turnoverRate"
    }


    /**
     * 杠杆
     */
    data class Gearing(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "gearing"
    }


    /**
     * 52周最高
     */
    data class High52(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "high52"
    }


    /**
     * 52周最低
     */
    data class Low52(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "low52"
    }


    /**
     * 剩余时间
     */
    data class RemainderDate(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        /**
         * RemainderDate sends "remainDate" while RemainderDealDate sends "remainTradeDate"; the
         * two must not be swapped when wiring headers to columns.
         */
        override val sortKey: String
            get() = "remainDate"
    }

    /**
     * 换股比率
     */
    data class EntitlementRatio(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "entitlementRatio"
    }


    /**
     * 到期日
     */
    data class MaturityDate(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "maturityDate"
    }

    /**
     * 最后交易日
     */
    data class LastDealDate(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "lastDealDate"
    }


    /**
     * 价内/价外
     */
    data class InOutPrice(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "moneyness"
    }


    /**
     * 实际杠杆
     */
    data class EffGearing(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "effGearing"
    }

    /**
     * 隐含波幅
     */
    data class IV(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "iv"
    }

    /**
     * Delta
     */
    data class Delta(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "delta"
    }


    /**
     * Vega
     */
    data class Vega(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "vega"
    }


    /**
     * Theta
     */
    data class Theta(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "theta"
    }


    /**
     * TTM
     */
    data class TTM(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        /**
         * The request carries this string, not the class name, so renaming TTM leaves requests
         * unchanged while editing the string changes what the server orders by.
         */
        override val sortKey: String
            get() = "lastDpsRatiottm"
    }

    /**
     * 行权价距离现价的百分比
     */
    data class DistCallPricePct(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "distCallRatio"
    }


    /**
     * 行权价距离标的现价的绝对值
     */
    data class DistCallPrice(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "distCallPrice"
    }

    /**
     * 发行量占比
     * outstandingPercent
     */
    data class OutstandingPercent(
        override val sort: MutableState<ListSort> = mutableStateOf(
            ListSort.NONE
        )
    ) : FeaturedRankSort(
        sort
    ) {
        /**
         * Same defaults as the other columns, only laid out across several lines; the instance
         * still starts at NONE and sends no ordering parameters until a direction is set.
         */
        override val sortKey: String
            get() = "outstandingPercent"
    }

    /**
     * 余下的交易日
     */
    data class RemainderDealDate(
        override val sort: MutableState<ListSort> = mutableStateOf(
            ListSort.NONE
        )
    ) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "remainTradeDate"
    }

    /**
     * 市值
     */
    data class MarketCap(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        /**
         * Sent exactly as written; any change here must match the field name on the server side.
         */
        override val sortKey: String
            get() = "marketCaptial"
    }

    /**
     * 行权价
     */
    data class Strike(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        override val sortKey: String
            get() = "strike"
    }

    /**
     * 股票代码
     */
    data class Symbol(override val sort: MutableState<ListSort> = mutableStateOf(ListSort.NONE)) :
        FeaturedRankSort(
            sort
        ) {
        /**
         * Lets the list be ordered by code through the same mechanism; like every column, it sends
         * orderByColumn only while its own direction is not NONE.
         */
        override val sortKey: String
            get() = "symbolCode"
    }

}
