/*
 * Maps symbol category codes to singleton type objects, each holding a code string, a Chinese
 * label and a string resource id for display. The companion's forType turns a raw code back into
 * one of these objects and falls back to Other. Several categories share the ETF resource, so
 * desInt alone cannot tell them apart; compare type instead.
 */
package com.app.base.bean.type

import com.app.base.R

/**
 * 正股：NORMAL
 * ETF-基金：LETF
 * ETF-投資組合存託收據：E
 * ETF-指數基金股份：I
 * 封閉式基金：Q
 * REIT：RT
 */
sealed class SymbolType(open val type: String, open val des: String, open val desInt: Int) {
    /** 其他 **/
    data object Other : SymbolType("Other", "其他", R.string.quotation_trade_state_unknow)

    // 期权
    data object OPTION : SymbolType("USOPTION", "期权", R.string.app_us_option)

    /** 正股 **/
    data object NORMAL : SymbolType("NORMAL", "正股", R.string.quotation_prop_stock)

    /** 認股證 **/
    data object WARRANT : SymbolType("WARRANT", "认股权证", R.string.quotation_prop_warrant)

    /** 介入證 **/
    data object CBBC : SymbolType("CBBC", "牛熊证", R.string.quotation_prop_cbbc)

    /** 界内牛熊 **/
    data object INLINE_WARRANT : SymbolType("INLINE_WARRANT", "界内权证", R.string.quotation_prop_warrant)

    /** 指數 **/
    data object INDEX : SymbolType("INDEX", "指数", R.string.quotation_prop_index)

    /** ETF-基金 **/
    data object LETF : SymbolType("LETF", "基金", R.string.quotation_prop_etf)

    /** ETF-投資組合存託收據 **/
    data object EtfReceiptType : SymbolType("E", "ETF-投資組合存託收據", R.string.quotation_prop_etf) {
        /**
         * A data object otherwise prints its own name; here toString returns "E", the same as
         * type.
         */
        override fun toString(): String = "E"
    }

    /** ETF-指數基金股份 **/
    data object EtfIndexShareType : SymbolType("I", "ETF-指數基金股份", R.string.quotation_prop_etf) {
        /**
         * As above, toString returns "I", matching type, rather than the object name.
         */
        override fun toString(): String = "I"
    }

    /** ETF **/
    data object ETF : SymbolType("ETF", "基金", R.string.quotation_prop_etf)

    /** 封閉式基金 **/
    data object Q : SymbolType("Q", "封閉式基金", R.string.quotation_prop_etf)

    /** REIT: RT **/
    data object RT : SymbolType("RT", "房地產投資信託基金（REIT）", R.string.quotation_prop_etf)


    /** 未知股票 **/
    data object UNKNOWSTOCK : SymbolType("unknow_stock", "未知股票", R.string.app_unknow_stock)

    companion object {
        /**
         * Compares exactly and case-sensitively against each listed object's type; the codes are
         * distinct, so at most one can match. Null equals no listed type, so null or an unmatched
         * code such as "etf" yields Other, while "E" yields EtfReceiptType.
         */
        fun forType(type: String?): SymbolType {
            return listOf(
                INDEX,
                CBBC,
                WARRANT,
                INLINE_WARRANT,
                ETF,
                LETF,
                EtfReceiptType,
                EtfIndexShareType,
                Q,
                RT,
                NORMAL,
                OPTION,
                Other
            ).firstOrNull { type == it.type } ?: Other
        }
    }
}
